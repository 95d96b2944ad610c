/*
 * Checks one field's string value and reports success or an error message through a
 * ValidationResult.
 */
package com.jalberix.wialon.presentation.commands.builder.validation;

public interface Validator {

    ValidationResult validate(String value);
}
