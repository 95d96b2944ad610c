/*
 * Shows one info message: its title in the toolbar and the body, plus a timestamp formatted
 * against the server time. The title, message and time come in through a constructor and are kept
 * in the args Bundle, so the controller can be rebuilt from that Bundle. On attach, the presenter
 * fetches the server time. It then calls setServerTime and showMessage in that order, and
 * showMessage reads the stored serverTime.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support.TimeUtils

class InfoMessageDetailsController : BaseController<InfoMessageDetailsContract.ContractView, InfoMessageDetailsContract.Presenter>,
    InfoMessageDetailsContract.ContractView {

    /**
     * Stays null until the presenter supplies a time, and showMessage then leaves the time text
     * empty.
     */
    private var serverTime: ServerTime? = null
    private var title: String = ""
    private var message: String = ""
    private var time: Long = 0

    companion object {
        const val KEY_MESSAGE_TITLE = "MessageTitle"
        const val KEY_MESSAGE = "Message"
        const val KEY_TIME = "Time"
    }


    /**
     * Restore path. The `!!` throws if either string key is missing, and the time falls back to 0
     * if absent.
     */
    constructor(args: Bundle) : super(args) {
        title = args.getString(KEY_MESSAGE_TITLE)!!
        message = args.getString(KEY_MESSAGE)!!
        time = args.getLong(KEY_TIME)
    }

    /**
     * Writes every value into args as well, so the Bundle constructor above can rebuild the same
     * screen after recreation.
     */
    constructor(title: String, message: String, time: Long) : super() {
        this.title = title
        this.message = message
        this.time = time
        args.putString(KEY_MESSAGE_TITLE, title)
        args.putString(KEY_MESSAGE, message)
        args.putLong(KEY_TIME, time)
    }

    override fun createPresenter(): InfoMessageDetailsContract.Presenter {
        return component.infoMessageDetailsPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {

        val v = inflater.inflate(R.layout.controller_info_message_details, container, false)

        v.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        return v
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Runs after super.onAttach, so the presenter's ifViewAttached checks find this view
        // attached.
        presenter.onAttach()
    }

    override fun showMessage() {
        // `view` is null when no layout is present, and the whole render is then skipped.
        view?.let { view ->
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            toolbar.title = title

            val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
            titleTextView.text = title

            val timeTextView = view.findViewById<TextView>(R.id.timeTextView)
            // TimeUtils gets the message time and the server time. Without a server time, the text
            // is an empty string rather than a guess.
            timeTextView.text = serverTime?.let { TimeUtils.formatToYesterdayOrToday(view.context, time, it) } ?: ""

            val messageTextView = view.findViewById<TextView>(R.id.messageTextView)
            messageTextView.text = message
        }
    }

    override fun setServerTime(time: ServerTime) {
        this.serverTime = time
    }

    override fun update(isActive: Boolean) {
        activity
    }


}
