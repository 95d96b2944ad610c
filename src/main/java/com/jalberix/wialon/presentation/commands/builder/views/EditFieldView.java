/*
 * Free-text form field built on a themed EditText whose value is the raw text, handed to listeners
 * synchronously. A validation error shows the message and switches the input to an error
 * background; the next edit hides the message and restores the normal background through the text
 * watcher, so errors last only until the user types.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.jalberix.wialon.R;

public class EditFieldView extends FieldView {

    private EditText editText;

    public EditFieldView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        // The wrapper applies the EditText_Default style as theme, and passing 0 as defStyleAttr
        // keeps the platform's default edit-text style from being looked up.
        ContextThemeWrapper cw = new ContextThemeWrapper(context, R.style.EditText_Default);
        editText = new EditText(cw, null, 0);
        editText.addTextChangedListener(new InputTextWatcher());
        // Index 0 puts the input above the error text; a later setLabel inserts above the input.
        addView(editText, 0, createDefaultLParams());
    }

    @Override
    public View getInputView() {
        return editText;
    }

    @Override
    public String getValue() {
        return editText.getText().toString();
    }

    @Override
    public void setDefaultValue(String value) {
        // A null or empty default leaves the current text unchanged instead of clearing it.
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
        }
    }

    @Override
    public void prepareValue(@NonNull OnValuePreparedListener listener) {
        listener.onValuePrepared(getValue(), this);
    }

    @Override
    protected void onValidationError(String errorMessage) {
        showErrorTextView(true, errorMessage);
        editText.setBackgroundResource(R.drawable.bg_edit_text_error);
    }

    private void refresh() {
        // Restores the normal background that onValidationError replaced.
        editText.setBackgroundResource(R.drawable.edit_text_selector);
    }

    private class InputTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
        }

        /**
         * Runs before each change and only while an error is showing, so the first keystroke after
         * a failed validate() removes both the message and the error background.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (hasError()) {
                hideErrorTextView();
                refresh();
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
