/*
 * Exposes settings held by an older storage layer and copies legacy notifications into the current
 * notification store. Each getter and the setter delegate straight to MigrationLocal. Only
 * migrateBd touches NotificationLocal: it reads the old notification list and inserts it in a
 * single batch.
 */
package com.jalberix.wialon.data.repository.migration

import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.domain.repository.MigrationRepository

class MigrationDataRepository(
    private val migrationLocal: MigrationLocal,
    private val notificationLocal: NotificationLocal
) : MigrationRepository {

    override fun getZoomButtonSetting(): Boolean {
        return migrationLocal.getZoomButtonSetting()
    }

    override fun isMigrationNeeded(): Boolean {
        return migrationLocal.isMigrationNeeded()
    }

    override fun getFcmToken(): String {
        return migrationLocal.getFcmToken()
    }

    override fun setMigrationNeeded(isMigrationNeeded: Boolean) {
        migrationLocal.setMigrationNeeded(isMigrationNeeded)
    }

    override fun getActiveScreenMode(): Int {
        return migrationLocal.getActiveScreenMode()
    }

    override fun getRingtoneValue(): Int {
        return migrationLocal.getRingtoneValue()
    }

    override fun migrateBd() {
        val oldNotifications = migrationLocal.getOldNotifications()

        // A null list or an empty list skips the insert, so nothing is written when there is
        // nothing to migrate.
        if (oldNotifications?.isNotEmpty() == true) {
            notificationLocal.insertNotificationMessages(oldNotifications)
        }
    }
}
