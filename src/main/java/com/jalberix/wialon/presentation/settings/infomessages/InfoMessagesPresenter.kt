/*
 * Loads the user's messages, then fetches the server time with zone, and hands both to the
 * attached view. Every attach triggers a load, and subscriptions to the messages-updated and
 * messages-removed events reload the list whenever either fires. Clicking a message opens its
 * details through the navigator and then marks it read.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import android.os.SystemClock
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class InfoMessagesPresenter @Inject constructor(
        private val getUserMessages: GetUserMessages,
        private val setMessageRead: SetMessageRead,
        private val getServerTimeWithZone: GetServerTimeWithZone,
        private val appNavigator: AppNavigator,
        private val subscriber: EventSubscriber
) : MvpBasePresenter<InfoMessagesContract.ContractView>(), InfoMessagesContract.Presenter {

    /**
     * Time of the last accepted click from elapsedRealtime, in milliseconds.
     */
    private var mLastClickTime: Long = 0
    private var subscriberMessageReceived: String = ""
    private var subscriberMessageRead: String = ""
    /**
     * Empty means not yet subscribed; once it holds the id returned by subscribe, later attaches
     * skip registering again.
     */
    private var subscriberMessagesUpdated: String = ""
    private var subscriberMessagesRemoved: String = ""

    override fun onUserMessageItemClicked(item: UserMessage) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return
        // Example: with the last click at 10000, a click at 10300 gives 300 < 500 and is dropped,
        // while one at 10600 is accepted and stored.
        mLastClickTime = SystemClock.elapsedRealtime()
        // A null head or body becomes an empty string, and a null time becomes 0.
        appNavigator.showInfoMessageDetails(item.head ?: "", item.body ?: "", item.time ?: 0)
        // Both the success and failure results of marking the message read are discarded.
        setMessageRead.params(item.messageId!!).execute {
            it.either({}, {})
        }
    }

    override fun detachView() {
        super.detachView()
    }

    override fun attachView(view: InfoMessagesContract.ContractView) {
        super.attachView(view)
        // Reloads on every attach, before the event subscriptions are checked.
        getUserMessages()
        if (subscriberMessagesUpdated.isEmpty()) {
            subscriberMessagesUpdated = subscriber.subscribe(Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS) {
                getUserMessages()
            }
        }
        if (subscriberMessagesRemoved.isEmpty()) {
            subscriberMessagesRemoved = subscriber.subscribe(Event.CMS_MESSAGES_REMOVED) {
                getUserMessages()
            }
        }
    }

    override fun getUserMessages() {
        // On success it chains to the server-time request only while a view is attached, and
        // failures are dropped.
        getUserMessages.params(false).execute {
            it.either({ }, { list ->
                ifViewAttached { getServerTimeWithTimezone(list) }
            })
        }
    }

    fun getServerTimeWithTimezone(messages: List<UserMessage>){
        // If this request fails, the already loaded messages are never shown. On success the view
        // gets the server time before the list.
        getServerTimeWithZone.execute {
            it.either({ }, { serverTime ->
                ifViewAttached { view ->
                    view.setServerTime(serverTime)
                    view.showMessages(messages)
                }
            })
        }
    }

    private fun applyTimezone() {
    }

}
