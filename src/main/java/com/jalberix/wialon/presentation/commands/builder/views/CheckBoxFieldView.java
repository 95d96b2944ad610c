/*
 * Form field shown as one checkbox whose value is "1" when checked and "0" otherwise.
 * setDefaultValue parses an integer into the checked state and then, if a label sits above the
 * box, moves the label text onto the checkbox and hides the separate label. The value is always
 * available at once, so prepareValue answers the listener synchronously.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class CheckBoxFieldView extends FieldView {

    private static final String LOG_TAG = CheckBoxFieldView.class.getName() + "Form_Tag";

    private CheckBox checkBox;

    public CheckBoxFieldView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        checkBox = new CheckBox(context);
        // Inserted at index 0, above the base class's error text; a later setLabel also inserts at
        // 0, which pushes the checkbox to index 1.
        addView(checkBox, 0, createDefaultLParams());
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        int value;
        try {
            // Any non-integer, including null or empty, becomes 0 (unchecked); any other integer,
            // such as 2 or -1, checks the box.
            value = Integer.parseInt(defaultValue);
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, String.format("Value must be integer. [value = %s]", defaultValue));
            value = 0;
        }
        checkBox.setChecked(value != 0);

        // Child 0 is a label only if setLabel ran after init; otherwise it is the checkbox and
        // nothing is moved, so setLabel must come before setDefaultValue for the label to merge.
        TextView labelTextView = (TextView) getChildAt(0);
        if (labelTextView == checkBox) return;
        labelTextView.setVisibility(View.GONE);

        String labelText = labelTextView.getText().toString();
        // A label such as "Enabled:" becomes the checkbox text "Enabled".
        boolean endsWithColon = labelText.endsWith(":");
        if (endsWithColon) {
            labelText = labelText.substring(0, labelText.length() - 1);
        }

        checkBox.setText(labelText);
    }

    @Override
    public String getValue() {
        return checkBox.isChecked() ? "1" : "0";
    }

    @Override
    public void prepareValue(@NonNull OnValuePreparedListener listener) {
        listener.onValuePrepared(getValue(), this);
    }

}
