/*
 * Rejects a value longer than maxLength with the configured message; a value of exactly maxLength
 * passes. For example, a limit of 5 accepts "abcde" and rejects "abcdef".
 */
package com.jalberix.wialon.presentation.commands.builder.validation;

public class MaxLengthValidator implements Validator {

    private final int maxLength;
    private final String errorMessage;

    public MaxLengthValidator(int maxLength, String errorMessage) {
        this.maxLength = maxLength;
        this.errorMessage = errorMessage;
    }

    @Override
    public ValidationResult validate(String value) {
        if (value.length() > maxLength) {
            return ValidationResult.newErrorResult(errorMessage);
        }

        return ValidationResult.newSuccessfulResult();
    }
}
