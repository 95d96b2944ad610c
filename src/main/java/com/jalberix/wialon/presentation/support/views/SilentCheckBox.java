/*
 * A check box that can change its checked state without notifying its listener. It keeps its own
 * reference to whatever listener is set, so setCheckedSilently can detach it, change the state and
 * then attach it again.
 */
package com.jalberix.wialon.presentation.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SilentCheckBox extends AppCompatCheckBox {
    public SilentCheckBox(Context context) {
        super(context);
    }

    public SilentCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Mirrors the listener given to the superclass, because the listener has to be reattached
     * after a silent change.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setCheckedSilently(boolean checked) {
        // With the listener removed, the setChecked call below changes the state without any
        // callback; reattaching it afterwards restores normal notification for later changes.
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
