package com.jalberix.wialon.domain.repository

interface MigrationRepository {
    var isMigrationNeeded: Boolean
    fun migrateBd()
    val ringtoneValue: Int
    val activeScreenMode: Int
    val fcmToken: String
    val zoomButtonSetting: Boolean
}
