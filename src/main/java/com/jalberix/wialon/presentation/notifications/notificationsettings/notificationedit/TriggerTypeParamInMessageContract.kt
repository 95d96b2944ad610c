/*
 * Groups this screen's MVP contract: the presenter loads messages for given unit ids, and the view
 * receives them as string pairs or a failure.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class TriggerTypeParamInMessageContract {

    interface ContractView : MvpView {

        fun onFailure()

        fun onMessagesLoaded(messages: List<Pair<String, String>>)

    }

    interface Presenter : MvpPresenter<ContractView> {

        fun loadMessages(unitIds: List<Long>)

    }

}
