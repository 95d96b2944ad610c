/*
 * Base for command-form input fields: a vertical LinearLayout that owns an error TextView and an
 * ordered list of Validators. The shown subclasses insert their input at index 0, above the error
 * text, implement getValue and prepareValue, and may override onSetValues, setDefaultValue,
 * onValidationError, getInputView and the Lifecycle hooks, which here do nothing. validate() runs
 * the validators on getValue() and reports the first failure through onValidationError, while
 * prepareValue delivers the final value or a failure through OnValuePreparedListener.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.commands.builder.validation.ValidationResult;
import com.jalberix.wialon.presentation.commands.builder.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public abstract class FieldView extends LinearLayout implements Lifecycle {

    private TextView errorTextView;
    /**
     * Run in the order they were added, and the first failing one decides the message shown.
     */
    private List<Validator> validators = new ArrayList<>();

    public FieldView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        errorTextView = createErrorTextView(context);
        addView(errorTextView);
        // Hiding sets INVISIBLE rather than GONE, so the error line keeps its space and the layout
        // does not shift when an error appears.
        hideErrorTextView();
    }

    private TextView createErrorTextView(Context context) {
        ContextThemeWrapper cw = new ContextThemeWrapper(context, R.style.TextView_Error);
        TextView errorText = new TextView(cw, null, 0);
        errorText.setLayoutParams(createDefaultLParams());
        return errorText;
    }

    public void addValidator(Validator validator) {
        validators.add(validator);
    }

    /**
     * Each call inserts a new label at index 0, above the input, and repeated calls stack labels;
     * CheckBoxFieldView relies on finding the label at child 0.
     */
    public void setLabel(String label) {
        TextView labelTextView = new TextView(getContext());
        labelTextView.setText(label);
        labelTextView.setTextColor(getContext().getResources()
                .getColor(R.color.alpha_black_54));
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

        addView(labelTextView, 0, createDefaultLParams());
    }

    protected void hideErrorTextView() {
        showErrorTextView(false, "");
    }

    /**
     * Visibility doubles as the error flag: the starting INVISIBLE state counts as no error.
     */
    protected boolean hasError() {
        return errorTextView.getVisibility() == View.VISIBLE;
    }

    protected void showErrorTextView(boolean isVisible, String errorMsg) {
        errorTextView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        errorTextView.setText(errorMsg);
    }

    /**
     * Full width, height wrapping content; a new object per call so children do not share params.
     */
    protected LinearLayout.LayoutParams createDefaultLParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @return false if field contains invalid value, and true otherwise
     */
    public boolean validate() {
        if (validators != null) {
            for (Validator validator : validators) {
                // The value is read again for each validator; a null value, as RadiosFieldView
                // returns, counts as valid and skips all remaining validators.
                String value = getValue();
                if (value == null) {
                    return true;
                }
                ValidationResult result = validator.validate(value);
                // Stops at the first failure: with RequiredValidator added before
                // MinMaxNumberValidator, an empty field shows only the required message.
                if (!result.isSuccessful()) {
                    onValidationError(result.getErrorMessage());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Does nothing by default, so a subclass that does not override it fails validation without
     * showing a message.
     */
    protected void onValidationError(String errorMessage) {
    }

    /**
     * Receives the options string for list-style fields, which subclasses parse with FormUtils;
     * ignored here.
     */
    public void onSetValues(String values) {
    }

    public abstract String getValue();

    /**
     * The value is handed to a listener rather than returned, so a field may answer later; the
     * shown subclasses other than FileFieldView answer during the call.
     */
    public abstract void prepareValue(@NonNull OnValuePreparedListener listener);

    @Nullable
    public View getInputView() {
        return null;
    }

    public void setDefaultValue(String defaultValue) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Both callbacks pass the field itself, so one listener can serve several fields and tell them
     * apart.
     */
    public interface OnValuePreparedListener {

        void onValuePrepared(String value, View fieldView);
        void onFailure(String reason, View fieldView);
    }
}
