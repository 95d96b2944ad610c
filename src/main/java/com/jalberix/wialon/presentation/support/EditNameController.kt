/*
 * Lets the user edit a name and reports the trimmed result to the controller that opened it, which
 * must implement EditNameListener and is kept as the target controller. The name is also stored in
 * args, so the screen can be rebuilt through the Bundle constructor. Both done and back hide the
 * keyboard and pop this controller before they call the listener.
 */
package com.jalberix.wialon.presentation.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import kotlinx.android.synthetic.main.controller_edit_name.view.*

/**
 * Screen that edits a name: done hands the new name to the listener, back cancels the edit
 */
class EditNameController<T> : Controller
        where T : Controller,
              T : EditNameController.EditNameListener {

    // Starts empty and is filled by whichever constructor runs.
    private var name: String = ""

    constructor(name: String, listener: T) : super() {
        this.name = name
        args.putString(ARG_NAME, name)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        // A missing name becomes empty, which hides the done button.
        name = args.getString(ARG_NAME, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_edit_name).apply {
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            nameEditText.setText(name)
            nameEditText.setSelection(nameEditText.text.length)
            // Done is visible only while the text is not blank, so a blank name can never be
            // submitted.
            setVisible(name.isNotBlank(), editDone)
            nameEditText.onTextChanged { setVisible(it.isNotBlank(), editDone) }
            nameEditText.showSoftKeyboard()
            editDone.setOnClickListener {
                hideSoftKeyboard(activity)
                router.popController(this@EditNameController)
                (targetController as EditNameListener).nameChanged(nameEditText.text.toString().trim())
            }
        }
    }

    override fun handleBack(): Boolean {
        hideSoftKeyboard(activity)
        router.popController(this)
        (targetController as EditNameListener).cancel()
        return true
    }

    interface EditNameListener {
        fun nameChanged(name: String)

        // the edit was left without a new name
        fun cancel() {
        }
    }

    companion object {
        private const val ARG_NAME = ".name"
    }
}
