/*
 * Accepts a text value only if it is a plain decimal number inside an inclusive range. Every
 * failure reason (empty, malformed, out of range) returns the same message given at construction.
 */
package com.jalberix.wialon.presentation.commands.builder.validation;

import android.text.TextUtils;

public class MinMaxNumberValidator implements Validator {

    private final double minValue;
    private final double maxValue;
    private final String errorMessage;

    public MinMaxNumberValidator(double minValue, double maxValue, String errorMessage) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.errorMessage = errorMessage;
    }

    @Override
    public ValidationResult validate(String value) {
        // Surrounding whitespace is dropped first, so " 5 " is checked as "5".
        value = value.trim();
        if (TextUtils.isEmpty(value)) {
            return ValidationResult.newErrorResult(errorMessage);
        }

        // Allows an optional sign and forms like 12, 12., 12.5 and .5, but rejects exponents such
        // as 1e3, so parseDouble below always receives a parseable string.
        if (!value.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)")) {
            return ValidationResult.newErrorResult(errorMessage);
        }

        // Holds the full double, so 2.5 is compared without rounding.
        double intValue = Double.parseDouble(value);
        if (!isValueInRange(intValue, this.minValue, this.maxValue)) {
            return ValidationResult.newErrorResult(errorMessage);
        }

        return ValidationResult.newSuccessfulResult();
    }

    /**
     * Both ends are inclusive: with min 1 and max 10, the values 1 and 10 pass and 10.01 fails.
     */
    private boolean isValueInRange(double val, double min, double max) {
        return min <= val && val <= max;
    }
}
