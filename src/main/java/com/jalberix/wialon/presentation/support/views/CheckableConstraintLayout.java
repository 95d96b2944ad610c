/*
 * A ConstraintLayout that acts as a single checkable item. setChecked stores the flag, copies it
 * to every direct child that is Checkable, and refreshes the drawable state so backgrounds can
 * react to state_checked. A click listener installed through setOnCheckableClickListener toggles
 * the flag first and then reports the new value to the caller's callback.
 */
package com.jalberix.wialon.presentation.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableConstraintLayout extends ConstraintLayout implements Checkable {

    /**
     * A one-element state array that onCreateDrawableState merges in when the layout is checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean isChecked = false;
    private List<Checkable> checkables = new ArrayList<>();
    public CheckableConstraintLayout(Context context) {
        super(context);
    }

    public CheckableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckableClickListener(OnCheckableClickListener listener) {
        setOnClickListener(new ClickListener(listener));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing, so children are not touched and no redraw is
        // requested for a no-op.
        if (checked != this.isChecked) {
            this.isChecked = checked;
            // Only direct children are updated; a Checkable nested inside a child layout keeps its
            // own state.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof Checkable)
                    ((Checkable) child).setChecked(checked);
            }
            // This makes the framework call onCreateDrawableState again, which adds or drops
            // state_checked.
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!this.isChecked);
    }

    @Override public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes state_checked into free
        // space in this array and needs room for it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private class ClickListener implements OnClickListener {

        private final OnCheckableClickListener listener;

        private ClickListener(OnCheckableClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The toggle runs before the callback, so the listener gets the value after the click;
            // for example, an unchecked layout reports true.
            toggle();
            if (listener != null) listener.onCheckableClick(CheckableConstraintLayout.this, isChecked);
        }
    }
}
