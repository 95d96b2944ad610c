/*
 * Shows a message, passed through the args bundle, with an OK button. OK records through an
 * interactor that the alert was shown, then pops this controller from its router.
 */
package com.jalberix.wialon.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.interactor.SetDateOfLocalExpirationAlertShown
import kotlinx.android.synthetic.main.controller_local_expiration_alert.view.*
import javax.inject.Inject

/**
 * Alert of the LCE router that the Wialon Local licence expires soon; closing it remembers the day it was shown.
 */
class LocalExpirationAlertController(args: Bundle) : Controller(args) {

    /**
     * This is filled by the activity component at the start of onCreateView, so it can be used
     * only after the view has been created.
     */
    @Inject
    lateinit var setDateOfLocalExpirationAlertShown: SetDateOfLocalExpirationAlertShown

    /**
     * The message is stored in the args bundle rather than a field, so it comes back when
     * Conductor recreates the controller from saved state.
     */
    constructor(message: String) : this(Bundle().apply { putString(ARG_MESSAGE, message) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        (activity as MainActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.controller_local_expiration_alert, container, false).apply {
            messageTextView.text = args.getString(ARG_MESSAGE)
            okButton.setOnClickListener {
                // The callback passed is empty, so nothing is done with the result; the pop below
                // does not depend on it.
                setDateOfLocalExpirationAlertShown.execute { }
                router.popController(this@LocalExpirationAlertController)
            }
        }
    }

    companion object {
        private const val ARG_MESSAGE = "message"
    }
}
