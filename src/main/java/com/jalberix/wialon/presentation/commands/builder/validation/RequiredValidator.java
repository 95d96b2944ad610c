/*
 * Fails a value only when it is null or has zero length, returning the message given at
 * construction.
 */
package com.jalberix.wialon.presentation.commands.builder.validation;

import android.text.TextUtils;

public class RequiredValidator implements Validator {

    private final String errorMessage;

    public RequiredValidator(String errorMessage) {
        // The message is trimmed once here rather than on every failure.
        this.errorMessage = errorMessage.trim();
    }

    @Override
    public ValidationResult validate(String value) {
        // Only null or zero-length input fails; a string of spaces such as " " passes.
        if (TextUtils.isEmpty(value)) {
            return ValidationResult.newErrorResult(errorMessage);
        }

        return ValidationResult.newSuccessfulResult();
    }
}
