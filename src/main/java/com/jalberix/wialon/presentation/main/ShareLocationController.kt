/*
 * Screen where the user picks how long a shared location link stays valid, then hands the link to
 * the system share sheet. The preset buttons and the time picker both lead to createLocatorToken,
 * which asks the presenter for a URL. The presenter answers through onLocatorUrlCreated, and this
 * controller then removes itself from the router. Unit ids are stored in the args bundle so the
 * controller can be rebuilt from it.
 */
package com.jalberix.wialon.presentation.main

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.showToast
import com.jalberix.wialon.presentation.support.toStringWithLocale
import kotlinx.android.synthetic.main.controller_share_location.view.*

class ShareLocationController(val unitId: LongArray) :
        BaseController<ShareLocationContract.ContractView, ShareLocationContract.Presenter>(),
        ShareLocationContract.ContractView {

    init {
        args.putLongArray(ARG_UNIT_ID, unitId)
    }

    // When restoring, an empty array is used if the bundle has no unit ids, so unitId is never
    // null.
    constructor(args: Bundle) : this(args.getLongArray(ARG_UNIT_ID) ?: LongArray(0))

    override fun createPresenter(): ShareLocationPresenter = component.shareLocationPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_share_location)
        .apply {
            hour1.setOnClickListener(listener)
            hour1.text = this@ShareLocationController.resources?.getQuantityString(R.plurals.intervalInHours, 1, 1.toStringWithLocale())
            hour3.setOnClickListener(listener)
            hour3.text = this@ShareLocationController.resources?.getQuantityString(R.plurals.intervalInHours, 3, 3.toStringWithLocale())
            customPeriod.setOnClickListener { showTimePicker() }
            day.setOnClickListener(listener)
            week.setOnClickListener(listener)
            // Tapping the dialog background closes the screen without creating a link.
            dialog_window.setOnClickListener { router.popController(this@ShareLocationController) }
        }
    }

    override fun onLocatorUrlCreated(url: String) {
        // The presenter sends an empty URL to report failure, so an error toast is shown instead
        // of sharing.
        if (url.length > 0) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, url)
            activity?.startActivity(Intent.createChooser(sendIntent, ""))
        } else {
            showToast(activity, activity?.getString(R.string.error_create_link))
        }
        // This runs in both branches, so the screen closes whether or not a link was made.
        router.popController(this)
    }

    override fun update(b: Boolean) {
        super<ShareLocationContract.ContractView>.update(b)
    }

    val listener = object: View.OnClickListener {
        var isPressed = false
        override fun onClick(v: View) {
            // Only the first preset tap sends a request, and later taps are ignored while this
            // controller lives. The custom time picker does not check this flag.
            if(isPressed)
                return
            isPressed = true
            // The view tag holds the link lifetime in seconds
            val time = (v.tag as String).toLong()
            createLocatorToken(time)
        }
    }

    private fun createLocatorToken(timeInSec: Long) {
        presenter.createLocatorUrl(timeInSec, unitId)
    }

    private fun showTimePicker() {
        val dialog = TimePickerDialog(activity, R.style.TimePickerDialogTheme,
                TimePickerDialog.OnTimeSetListener { timePicker, hour, minutes ->
                    val fullTimeSec = (hour * 60L + minutes) * 60L
                    createLocatorToken(fullTimeSec)
                }, DEFAULT_CUSTOM_HOUR, DEFAULT_CUSTOM_MINUTES, true)
        dialog.setTitle(activity?.getString(R.string.dialog_link_duration_title))
        dialog.show()
    }

    companion object {
        private const val ARG_UNIT_ID = "UnitId"
        private const val DEFAULT_CUSTOM_HOUR = 6
        private const val DEFAULT_CUSTOM_MINUTES = 0
    }
}
