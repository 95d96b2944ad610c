/*
 * An immutable outcome of a Validator check, created only through its two factories: a failure
 * carries its message, and a success carries none.
 */
package com.jalberix.wialon.presentation.commands.builder.validation;

public class ValidationResult {

    private final boolean successful;
    private final String errorMessage;

    private ValidationResult(boolean successful, String errorMessage) {
        this.successful = successful;
        this.errorMessage = errorMessage;
    }

    public static ValidationResult newErrorResult(String errorMessage) {
        return new ValidationResult(false, errorMessage);
    }

    public static ValidationResult newSuccessfulResult() {
        return new ValidationResult(true, null);
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * This is null for a successful result.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
