/*
 * The reverse of the high field rule: on focus loss the low speed field is kept from exceeding the
 * high one. An empty low field takes the high text, even when that text is empty too.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.view.View
import android.widget.EditText

import com.jalberix.wialon.R

internal class TriggerTypeSpeedSetFixedTypeClosure2(private val rootView: View) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            if (rootView.findViewById<EditText>(R.id.lowSpeedTextView).text.isEmpty()) {
                rootView.findViewById<EditText>(R.id.lowSpeedTextView)
                    .setText(rootView.findViewById<EditText>(R.id.highSpeedTextView).text)
            } else {
                // A high field that is not an integer exits without change, but the low text must
                // parse; e.g. low 80, high 70 sets low to 70.
                if (rootView.findViewById<EditText>(R.id.lowSpeedTextView).text.toString().toInt()
                    > (rootView.findViewById<EditText>(R.id.highSpeedTextView)
                        .text.toString().toIntOrNull() ?: return)
                ) {
                    rootView.findViewById<EditText>(R.id.lowSpeedTextView)
                        .setText(rootView.findViewById<EditText>(R.id.highSpeedTextView).text)
                }
            }
        }
    }

}
