/*
 * Declares the settings screen's MVP contract. The view receives display commands for expiration
 * warnings, unread message counts, badges, the loaded user and settings, the push switch state and
 * dialogs. The presenter takes user actions along with load, save, expiration check and push
 * registration requests. Any class implementing either interface must provide every method listed,
 * so adding one here changes each implementer.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface SettingsContract {
    /**
     * View side, extending BaseMvpView. Show and hide come in pairs for the expiration alert, the
     * unread count and the info messages button.
     */
    interface ContractView : BaseMvpView {

        fun showExpirationAlert(daysLeft: Int)
        fun hideExpirationAlert()

        fun showUnreadMessagesCount(unreadMessCount: Int)

        fun hideUnreadMessagesCount()

        fun showDefaultLogoutBadgeText()

        fun hideSettingsBadge()

        fun onUserLoaded(settings: AppUser)

        fun onSettingsLoaded(settings: Settings)

        fun requestAvoidDuplication()

        fun enableNotifications()

        fun disableNotifications()

        fun togglePushesSwitch(isEnable: Boolean)

        fun showRingtonesDialog()

        fun showInfoMessagesButton()

        fun hideInfoMessagesButton()

        fun showMapLayerDialog()
    }

    /**
     * Presenter side, bound to a ContractView through MvpPresenter. Each setter takes the new
     * value of one option.
     */
    interface Presenter : MvpPresenter<ContractView> {

        fun loadSettings()

        fun saveSettings()


        /**
         * checkPushes and checkPushesForSwitchInit take the same app name, app id and device
         * arguments as the register, update and unregister methods below.
         */
        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)

        fun checkPushesForSwitchInit(currentAppName: String, currentAppId: String, currentDevice: String)

        fun loadUser()

        fun checkAccountExpiration()

        fun setCurrentMapLayer(currentMapLayer: Int)

        fun unregisterPushes(currentAppName: String, currentAppId: String, currentDevice: String)


        fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String)

        fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String)


        fun showFeedback()

        fun openDocumentation()

        fun setUseName(isEnable: Boolean)

        fun setUseIcon(isEnable: Boolean)

        fun setShowZoomButtons(isEnable: Boolean)

        fun setShowGeofence(isEnable: Boolean)

        fun setClusteringEnable(isEnable: Boolean)

        fun setGeofenceInsteadAddressEnable(isEnable: Boolean)

        fun setBlockScreenSetting(settingId: Int)

        fun setRingtoneId(ringtoneId: Int)

        fun setUseGoogleTraffic(isEnable: Boolean)

        fun onInfoMessagesClicked()

    }
}
