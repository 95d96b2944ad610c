/*
 * Shows the notifications badge when the unread notification query returns at least one message.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class RootPresenterCheckUnreadNotificationsClosure(private val presenter: RootPresenter) :
        (Either<Failure, List<NotificationMessage>>) -> Unit {

    override fun invoke(it: Either<Failure, List<NotificationMessage>>) {
        // Failures and an empty list leave the badge untouched; any count above zero has the same
        // effect.
        it.either({ }, { messages ->
            if(messages.isNotEmpty()) {
                presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<RootContract.ContractView> {
                    override fun run(view: RootContract.ContractView) {
                        // The badge goes through the presenter, not the view argument, but only
                        // while a view is attached.
                        presenter.showBadge(BadgeType.NOTIFICATIONS)
                    }
                })
            }
        })
    }
}
