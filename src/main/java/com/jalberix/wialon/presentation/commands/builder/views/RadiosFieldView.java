/*
 * Single-choice field built from a RadioGroup. onSetValues adds one RadioButton per parsed option,
 * with its param as tag, and checks the first; setDefaultValue only stores a param, which the
 * first onStart applies by checking the matching button. getValue returns null, which
 * FieldView.validate treats as valid, so the chosen param reaches callers only through
 * prepareValue, which reports the checked button's tag or a failure.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalberix.wialon.R;

import java.util.List;

public class RadiosFieldView extends FieldView {

    private RadioGroup radioGroup;

    /**
     * Stored by setDefaultValue and applied in onStart, once options exist.
     */
    private String defaultValue;
    /**
     * Set by the first onStart so the default is applied only once and later starts keep the
     * user's choice.
     */
    private boolean isInitialized = false;

    public RadiosFieldView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        radioGroup = new RadioGroup(context);
        addView(radioGroup, 0, createDefaultLParams());
    }

    @Override
    public void onSetValues(String values) {
        List<Value> radioValues = FormUtils.INSTANCE.getValuesFromJson(values);
        for (Value value : radioValues) {
            RadioButton radioButton = createRadioButton(value);
            // Inside a RadioGroup, checking one button unchecks the others, so at most one tag is
            // ever selected.
            radioGroup.addView(radioButton, createDefaultLParams());
        }
        // Buttons are appended without clearing earlier ones, and the first child is checked.
        if (radioGroup.getChildCount() > 0) {
            RadioButton defaultRadioButton = (RadioButton) radioGroup.getChildAt(0);
            defaultRadioButton.setChecked(true);
        }
    }

    private RadioButton createRadioButton(Value value) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setText(value.displayed);
        radioButton.setTag(value.param);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // A color state list, so the text color can follow the button's state.
        radioButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.radio_button_text));
        return radioButton;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void prepareValue(@NonNull OnValuePreparedListener listener) {
        // Returns the tag of the first checked button; if none is checked, for example when no
        // options were loaded, it reports "has no result".
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                listener.onValuePrepared((String) radioButton.getTag(), this);
                return;
            }
        }
        listener.onFailure("has no result", this);
    }

    @Override
    public void onStart() {
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        int childCount = radioGroup.getChildCount();
        // With no default, the first button is checked, matching what onSetValues already did.
        if (defaultValue == null) {
            if (childCount > 0) {
                RadioButton defaultRadioButton = (RadioButton) radioGroup.getChildAt(0);
                defaultRadioButton.setChecked(true);
            }
            return;
        }
        // Tags are compared with equals; if none matches, the selection made in onSetValues stays.
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            String buttonTag = (String) radioButton.getTag();
            if (buttonTag.equals(defaultValue)) {
                radioButton.setChecked(true);
                return;
            }
        }
        isInitialized = true;
    }

}
