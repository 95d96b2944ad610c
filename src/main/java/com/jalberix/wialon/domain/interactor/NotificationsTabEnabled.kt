/*
 * Decides whether the notifications tab is enabled, based on the session's navigation menu items.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class NotificationsTabEnabled @Inject constructor(private val sessionRepository: SessionRepository) {

    /**
     * True only if an item with this id is both visible and available; an empty menu gives false.
     */
    fun notificationsTabEnabled(): Boolean =
        sessionRepository.navigationMenuItems.any { it.id == NOTIFICATIONS && it.isVisible && it.isAvailable }

    companion object {
        // The notifications item of the navigation menu
        private const val NOTIFICATIONS = 3
    }
}
