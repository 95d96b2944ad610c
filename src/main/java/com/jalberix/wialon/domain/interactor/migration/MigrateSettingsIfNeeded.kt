/*
 * Moves old settings into the current stores when the migration repository says it is needed. It
 * reads the screen mode, ringtone, zoom button choice and FCM token, writes the token to app
 * settings and the rest to settings, then saves. After that it migrates the database and clears
 * the flag.
 */
package com.jalberix.wialon.domain.interactor.migration

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.MigrationRepository
import com.jalberix.wialon.domain.repository.SettingsRepository

import javax.inject.Inject

class MigrateSettingsIfNeeded @Inject constructor(
    private val migrationRepo: MigrationRepository,
    private val settingsRepo: SettingsRepository,
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    private var start: Boolean? = null

    fun params(start: Boolean): MigrateSettingsIfNeeded {
        this.start = start
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        return if (migrationRepo.isMigrationNeeded()) {
            val blockScreenMode = migrationRepo.getActiveScreenMode()
            val ringtoneValue = migrationRepo.getRingtoneValue()
            val zoomSetting = migrationRepo.getZoomButtonSetting()
            val fcmToken = migrationRepo.getFcmToken()

            appSettingsRepository.setFcmToken(fcmToken)

            settingsRepo.saveBlockScreenMode(blockScreenMode)
            settingsRepo.saveRingtoneId(ringtoneValue)
            settingsRepo.saveShowZoomButton(zoomSetting)
            settingsRepo.saveSettings()

            migrationRepo.migrateBd()
            // The flag is cleared last, so if any earlier step throws, the migration is tried
            // again on the next run.
            migrationRepo.setMigrationNeeded(false)
            right(Unit)
        } else {
            // With no migration needed the result is a failure, so every run after a completed
            // migration returns left.
            left(Failure.UnknownFailure)
        }
    }
}
