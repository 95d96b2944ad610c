/*
 * Asks the injected GetParametersMessages interactor for message parameters of the given unit ids
 * and passes the outcome to whichever view is attached.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.interactor.GetParametersMessages
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeParamInMessageContract.ContractView
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeParamInMessageContract.Presenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class TriggerTypeParamInMessagePresenter @Inject constructor(private val loadParametersMessages: GetParametersMessages) :
    MvpBasePresenter<ContractView>(), Presenter {
    override fun loadMessages(unitIds: List<Long>) {
        loadParametersMessages.params(unitIds).execute {
            // The first branch is the failure and passes no detail to the view; the second copies
            // the messages into a List. When no view is attached, ifViewAttached drops either
            // outcome.
            it.either(
                { ifViewAttached { view -> view.onFailure() } },
                { messages -> ifViewAttached { view -> view.onMessagesLoaded(messages.toList()) } })
        }
    }
}
