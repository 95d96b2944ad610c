/*
 * Displays one notification's unit name, type name, message, time and icon, with the presenter and
 * view state supplied through the base controller. The five strings are kept in fields and also
 * written into args under fixed keys, so the Bundle constructor can rebuild an equal controller.
 * onCreateView fills the inflated layout, turns phone numbers and URLs in the message into links,
 * and sends toolbar navigation to the activity's back handling. Long presses on the container or
 * on the message copy the message and notification name.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import com.jalberix.wialon.presentation.support.views.IconImageView

@Suppress("unused")
class NotificationDetailsController :
    BaseViewStateController<NotificationDetailsContract.ContractView, NotificationDetailsContract.Presenter, NotificationDetailsState>,
    NotificationDetailsContract.ContractView {

    private val unitName: String?
    private val notificationName: String?
    private val text: String?
    private val formattedTime: String?
    private var iconUrl: String?

    constructor(
        unitName: String?,
        notificationName: String?,
        text: String?,
        formattedTime: String?,
        iconUrl: String?
    ) : super() {
        this.unitName = unitName
        this.notificationName = notificationName
        this.text = text
        this.formattedTime = formattedTime
        // These keys must match the ones read by the Bundle constructor; a mismatched key would
        // come back as a null field.
        args.putString("unitName", unitName)
        args.putString("notificationName", notificationName)
        args.putString("text", text)
        args.putString("formattedTime", formattedTime)
        args.putString("iconUrl", iconUrl)
        this.iconUrl = iconUrl
    }

    /**
     * Reads back the keys written by the primary constructor, which then writes them into args
     * again; a missing key gives null, which the nullable fields accept.
     */
    constructor(args: Bundle) : this(
        args.getString("unitName"),
        args.getString("notificationName"),
        args.getString("text"),
        args.getString("formattedTime"),
        args.getString("iconUrl")
    )

    @Suppress("DEPRECATION")
    override fun createViewState(): NotificationDetailsState {
        // Each new state starts as do-nothing, so applying it calls onRestored.
        return NotificationDetailsState()
    }

    override fun createPresenter(): NotificationDetailsPresenter {
        return component.notificationDetailsPresenter
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val v = container._inflate(R.layout.controller_notification_details)
        v.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        v.findViewById<TextView>(R.id.messageTextView).text = text

        v.findViewById<TextView>(R.id.timeTextView).text = formattedTime

        v.findViewById<TextView>(R.id.notificationTypeTextView).text = notificationName

        v.findViewById<TextView>(R.id.titleTextView).text = unitName

        v.findViewById<IconImageView>(R.id.notificationImageView).setIconUrl(iconUrl)
        v.findViewById<Toolbar>(R.id.toolbar).title = notificationName

        val messageView = v.findViewById<TextView>(R.id.messageTextView)
        messageView.linkifyPhonesAndUrls()
        // A long press on the container copies at once and consumes the event.
        v.findViewById<ConstraintLayout>(R.id.constraint).setOnLongClickListener {
            copyToClipBoard(text, notificationName)
            return@setOnLongClickListener true
        }

        // A long press on the message text is only marked here; the copy happens when the finger is lifted.
        var isLongClick = false
        v.findViewById<ConstraintLayout>(R.id.constraint).findViewById<TextView>(R.id.messageTextView).setOnLongClickListener {
            isLongClick = true
            // Returning false leaves the long press unconsumed, so the text view's default
            // long-press behavior still runs.
            return@setOnLongClickListener false
        }
        // Copies only on the ACTION_UP that ends a marked long press, and consumes that event;
        // ACTION_DOWN clears any stale mark, so a short tap after an earlier long press copies
        // nothing.
        v.findViewById<ConstraintLayout>(R.id.constraint).findViewById<TextView>(R.id.messageTextView).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && isLongClick) {
                copyToClipBoard(text, notificationName)
                isLongClick = false
                return@setOnTouchListener true
            } else {
                if (event.action == MotionEvent.ACTION_DOWN) isLongClick = false
            }
            // Passing the event to onTouchEvent keeps the view's normal handling, including the
            // long-press detection that sets isLongClick.
            return@setOnTouchListener v.onTouchEvent(event)
        }
        return v
    }

    @Suppress("DEPRECATION")
    override fun onNewViewStateInstance() {
    }

    /**
     * Nothing is done here, because onCreateView has already bound all the content.
     */
    override fun onRestored() {
    }
}
