/*
 * Wraps a single FieldView and configures it through chained calls, each returning the builder.
 * Null or empty arguments are skipped, so the view keeps whatever it already had. The input-view
 * options depend on the view's runtime type, and build returns the same wrapped instance.
 */
package com.jalberix.wialon.presentation.commands.builder

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.jalberix.wialon.presentation.commands.builder.validation.Validator
import com.jalberix.wialon.presentation.commands.builder.views.FieldView

class FieldViewBuilder(private val fieldView: FieldView) {

    fun addValidator(validator: Validator): FieldViewBuilder {
        fieldView.addValidator(validator)
        return this
    }

    fun addLabel(label: String): FieldViewBuilder {
        if (!TextUtils.isEmpty(label)) fieldView.setLabel(label)
        return this
    }

    fun addValues(values: String?): FieldViewBuilder {
        if (values != null) fieldView.onSetValues(values)
        return this
    }

    /**
     * This applies to any TextView input. Views with no input view, or a non-text one, are left as
     * they are without an error.
     */
    fun addSingleLine(): FieldViewBuilder {
        fieldView.getInputView()?.let {
            if (it is TextView) {
                it.setSingleLine()
            }
        }

        return this
    }

    /**
     * Only EditText inputs take the type, so a plain TextView input is ignored here, unlike in
     * addSingleLine.
     */
    fun addInputType(inputType: Int): FieldViewBuilder {
        fieldView.getInputView()?.let {
            if (it is EditText) {
                it.inputType = inputType
            }
        }

        return this
    }

    fun addDefault(value: String?): FieldViewBuilder {
        if (value != null) fieldView.setDefaultValue(value)
        return this
    }

    fun build(): FieldView = fieldView
}
