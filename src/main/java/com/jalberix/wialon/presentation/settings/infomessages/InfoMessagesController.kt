/*
 * Shows the user's info messages as a list, each row with a title, a body and a day-relative time.
 * The presenter comes from the injected component and fills the screen through setServerTime and
 * showMessages, and each row click goes back to the presenter. The server time must arrive before
 * rows bind, or their time field stays empty; setServerTime alone does not redraw rows that are
 * already bound. Each time the screen becomes active again, the messages are requested anew.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate

class InfoMessagesController : BaseController<InfoMessagesContract.ContractView, InfoMessagesContract.Presenter>(),
    InfoMessagesContract.ContractView {

    /**
     * Null until the presenter sends it; while null, bound rows show no time.
     */
    private var serverTime: ServerTime? = null
    /**
     * One adapter lives as long as the controller and is attached to each new view in
     * onCreateView, so data set before the view exists is kept.
     */
    private val messagesAdapter = MessagesAdapter()

    override fun createPresenter(): InfoMessagesContract.Presenter {
        return component.infoMessagesPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = inflater.inflate(R.layout.controller_info_messages, container, false)

        v.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        v.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(v.context)
            adapter = messagesAdapter
        }
        return v
    }

    override fun setServerTime(serverTime: ServerTime) {
        this.serverTime = serverTime
    }

    override fun showMessages(messages: List<UserMessage>) {
        messagesAdapter.setData(messages)
    }

    /**
     * Refetches only when the screen is active and attached to an activity; calls while inactive
     * or detached do nothing.
     */
    override fun update(isActive: Boolean) {
        // Back from the details: the message read there is shown as read
        if (isActive && activity != null) {
            presenter.getUserMessages()
        }
    }

    inner class MessagesAdapter : RecyclerView.Adapter<MessagesAdapter.ViewHolder>() {

        private val messages = ArrayList<UserMessage>()

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * don't reach the rows, then redraws every row.
         */
        fun setData(messages: List<UserMessage>) {
            this.messages.clear()
            this.messages.addAll(messages)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(parent._inflate(R.layout.item_info_message))
        }

        override fun getItemCount(): Int = messages.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(messages[position])
        }

        inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {

            private lateinit var message: UserMessage

            init {
                // The listener reads message at click time, so it reports whichever item was last
                // bound to this recycled holder.
                v.setOnClickListener { presenter.onUserMessageItemClicked(message) }
            }

            fun bind(item: UserMessage) {
                message = item
                // A null isRead counts as unread, so that title is bold too.
                v.findViewById<TextView>(R.id.titleTextView).apply {
                    text = item.head
                    // Unread messages are shown in bold
                    setTypeface(null, if (item.isRead == true) Typeface.NORMAL else Typeface.BOLD)
                }
                // The item time is in seconds; a missing time is formatted as 0, and without a
                // server time the field is empty.
                v.findViewById<TextView>(R.id.timeTextView).text = serverTime?.let {
                    TimeUtils.formatToYesterdayOrToday(v.context, item.time ?: 0, it)
                } ?: ""
                v.findViewById<TextView>(R.id.messageTextView).text = item.body
            }
        }
    }
}
