/*
 * Handles the positive button of a feedback dialog. It hides the keyboard when the input has focus
 * and the root controller reports the keyboard as shown, then dismisses the dialog. After that it
 * calls onSubmit with the trimmed text, or onCancel when only whitespace was typed.
 */
package com.jalberix.wialon.presentation.support

import android.app.Activity
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.EditText
import com.jalberix.wialon.presentation.root.RootController

/**
 * The submit button of the feedback dialog: hands the typed feedback to [onSubmit]
 */
class FeedbackPositiveListener(
    private val title: String?,
    private val viewGroup: ViewGroup,
    private val input: EditText,
    private val activity: Activity,
    private val onSubmit: (m: String) -> Unit,
    private val onCancel: () -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (input.hasFocus() && RootController.isKeyboardShown) {
            hideKeyboardForDialog(activity)
        }
        val feedback = input.text.toString().trim()
        dialog.dismiss()
        if (feedback.isEmpty()) onCancel() else onSubmit(feedback)
    }
}
