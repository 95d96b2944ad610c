/*
 * A callback that receives the clicked Checkable together with its new checked value.
 */
package com.jalberix.wialon.presentation.support.views;

import android.widget.Checkable;

public interface OnCheckableClickListener {
    void onCheckableClick(Checkable checkable, boolean isChecked);
}
