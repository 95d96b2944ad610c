/*
 * Handles the reloaded notification names after a removal. On success it stores the names on the
 * presenter. If a view is attached, it either shows the names as chips in natural order with the
 * first chip selected, or shows the empty state and hides the chips.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.core.failure.Failure

internal class NotificationPresenterCheckChipsAfterNotificationRemoveClosure(
    private val presenter: NotificationPresenter
): Function1<Either<Failure, List<String>>, Unit> {
    override fun invoke(it: Either<Failure, List<String>>) {
        // The failure branch goes to
        // NotificationPresenterCheckChipsAfterNotificationRemoveClosure1x1.
        it.either(
            NotificationPresenterCheckChipsAfterNotificationRemoveClosure1x1
        ) { listOfNames ->

            presenter.notificationNames = listOfNames
            presenter.ifViewAttached {
                if (presenter.notificationNames?.isNotEmpty() == true) {
                    // sortedWith sorts a new list, so the stored names keep the order they arrived
                    // in.
                    it.showChipsItemsList(presenter.notificationNames!!.sortedWith(Comparator<String> { s1, s2 ->
                        NaturalOrderComparator().compare(s1, s2)
                    }))
                    it.selectFirstChip()
                } else {
                    it.showNoNotificationsFound()
                    it.hideChips()
                }
            }
        }
    }
}
