/*
 * Handles the result of loading notifications for the presenter: a failure hides the progress bar
 * when a view is attached, while a success stores the list on the presenter and then asks for
 * notification names.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.NotificationMessage

class NotificationPresenterStartClosure2(private val presenter: NotificationPresenter) :
        (Either<Failure, List<NotificationMessage>>) -> Unit {

    override fun invoke(it: Either<Failure, List<NotificationMessage>>) {
        it.either(
                { presenter.ifViewAttached { view -> view.showProgressBar(false) } },
                { allNotifications ->
                    presenter.allNotifications = allNotifications.toMutableList()
                    presenter.getAllNotificationNames()
                })
    }
}
