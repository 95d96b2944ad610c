/*
 * Read and write access to state left by the previous storage: legacy notifications, a
 * migration-needed flag and several old setting values.
 */
package com.jalberix.wialon.data.repository.migration

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

interface MigrationLocal {

    /**
     * Null, like an empty list, means there is nothing to migrate.
     */
    fun getOldNotifications(): List<NotificationMessageData>?

    fun isMigrationNeeded(): Boolean

    fun getZoomButtonSetting(): Boolean

    fun setMigrationNeeded(isMigrationNeeded: Boolean)

    fun getActiveScreenMode(): Int

    fun getRingtoneValue(): Int

    fun getFcmToken(): String
}
