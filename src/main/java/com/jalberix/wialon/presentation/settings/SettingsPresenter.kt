/*
 * Drives the settings screen: attaching a view loads the user and settings and subscribes to
 * message events, and detaching saves the settings. Each setting setter sends one named value
 * through the ApplyAppSettings use case. Push checks go through CheckPushes, and the results go to
 * closure objects that hold this presenter and the app name, id and device. When a check needs a
 * fresh FCM token, updateToken gets it from Firebase, stores it and runs the matching check again.
 * Two flags, one for expiration and one for new messages, decide whether the settings badge may be
 * hidden.
 */
package com.jalberix.wialon.presentation.settings

import com.google.firebase.iid.FirebaseInstanceId
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.ApplyAppSettings
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration
import com.jalberix.wialon.domain.interactor.GetIsNotificationEnabledByUser
import com.jalberix.wialon.domain.interactor.GetUser
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.SetIsNotificationEnabledByUser
import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
        private var loadSettings: LoadSettings,
        private var loadUser: GetUser,
        private var checkAccountExpiration: CheckAccountExpiration,
        private var registerPushes: RegisterPushes,
        private val updatePushes: UpdatePushes,
        internal var unregisterPushes: UnregisterPushes,
        private val updateFcmToken: UpdateFcmToken,
        private var checkPushes: CheckPushes,
        private var getUserMessages: GetUserMessages,
        private var saveSettings: ApplyAppSettings,
        private var intentNavigator: IntentNavigator,
        private var appNavigator: AppNavigator,
        private val getNavigationMenuItems: GetNavigationMenuItems,
        internal var isNotificationEnabledByUser: GetIsNotificationEnabledByUser,
        internal var setIsNotificationEnabledByUser: SetIsNotificationEnabledByUser,
        subscriber: EventSubscriber
) : BaseMvpPresenter<SettingsContract.ContractView>(subscriber), SettingsContract.Presenter {

    /**
     * Read by showFeedback, which passes null as the name while no user is set.
     */
    var user: AppUser? = null
    /**
     * Set from expInfo.daysLeft only when an expiration alert is shown, and the else branch does
     * not clear it.
     */
    internal var daysUntilAccountBlock: Int? = null
    /**
     * The settings badge is hidden only when this flag and shouldShowBadgeBecauseOfNewMessages are
     * both false.
     */
    private var shouldShowBadgeBecauseOfExpiration: Boolean = false
    internal var shouldShowBadgeBecauseOfNewMessages: Boolean = false

    override fun attachView(view: SettingsContract.ContractView) {
        super.attachView(view)
        // The loads start after the base class receives the view, so their closures can reach it.
        loadUser()
        loadSettings()
        // Both events use GetUserMessages with false but hand the result to different closures.
        subscribe(Event.CMS_MESSAGES_UPDATED) { getUserMessages() }
        subscribe(Event.CMS_MESSAGES_REMOVED) { checkRemovedMessages() }
    }

    override fun detachView() {
        super.detachView()
        // Saving on detach writes any pending setting changes when the screen goes away.
        saveSettings()
    }

    override fun showFeedback() {
        intentNavigator.showFeedback(user?.name)
    }

    override fun saveSettings() {
        // No named arguments, so params() runs with its defaults, and the closure receives the
        // outcome.
        saveSettings.params().execute(SettingsPresenterSaveSettingsClosure)
    }

    override fun checkPushesForSwitchInit(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Only when both features are off does the first closure run, and no push check follows.
        if (!Features.isShowNotifications() && !Features.isPushAvailable()) {
            ifViewAttached(SettingsPresenterCheckPushesForSwitchInitClosure)
        } else {
            ifViewAttached(SettingsPresenterCheckPushesForSwitchInitClosure2)
            // The result closure keeps this presenter and the three ids, so it can act on the
            // outcome later.
            checkPushes.params(currentAppName, currentAppId, currentDevice).execute(SettingsPresenterCheckPushesForSwitchInitClosure3(this, currentAppName, currentAppId, currentDevice))
        }
    }

    override fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkPushes.params(currentAppName, currentAppId, currentDevice).execute(SettingsPresenterCheckPushesClosure(this, currentAppName, currentAppId, currentDevice))
    }

    // Refreshes the FCM token, then repeats the pushes check.
    internal fun updateToken(currentAppName: String, currentAppId: String, currentDevice: String, forSwitchInit: Boolean = false) {
        val instanceId = FirebaseInstanceId.getInstance()
        // The listener runs asynchronously, and a failed task leaves the token unchanged with no
        // new check.
        instanceId.instanceId.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The token is null when the task has no result.
                updateFcmToken.setToken(task.result?.token)
                // The flag picks which check runs again, and the default false from the failure
                // handler reruns checkPushes.
                if(forSwitchInit) checkPushesForSwitchInit(currentAppName, currentAppId, currentDevice)
                else checkPushes(currentAppName, currentAppId, currentDevice)
            }
        }
    }

    override fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Runs without a callback, so the outcome is not seen here.
        updatePushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    private fun checkRemovedMessages() {
        getUserMessages.params(false).execute(SettingsPresenterCheckRemovedMessagesClosure(this))
    }

    internal fun getUserMessages() {
        getUserMessages.params(false).execute(SettingsPresenterGetUserMessagesClosure(this))
    }

    override fun checkAccountExpiration() {
        // A failure reaches the empty first lambda and changes nothing.
        checkAccountExpiration.params(true).execute { either ->
            either.either({ }, { expInfo ->
                ifViewAttached { view ->
                    if (expInfo.shouldShowAlert!!) {
                        // The flag is set before the alert so that later message updates keep the
                        // badge showing.
                        shouldShowBadgeBecauseOfExpiration = true
                        daysUntilAccountBlock = expInfo.daysLeft
                        view.showExpirationAlert(expInfo.daysLeft!!)
                    } else {
                        shouldShowBadgeBecauseOfExpiration = false
                        view.hideExpirationAlert()
                        view.showDefaultLogoutBadgeText()
                        // For example, with no alert but unread messages flagged, the logout text
                        // resets and the badge stays.
                        if (!shouldShowBadgeBecauseOfNewMessages)
                            view.hideSettingsBadge()
                    }
                }
            })
        }
    }

    override fun onInfoMessagesClicked() {
        appNavigator.showInfoMessages()
    }

    override fun loadSettings() {
        // The closure receives the loaded settings along with this presenter.
        loadSettings.execute(SettingsPresenterLoadSettingsClosure(this))
    }

    override fun setCurrentMapLayer(currentMapLayer: Int) {
        // Like the setters below, this passes one named argument to params and ignores the result.
        saveSettings.params(layer = currentMapLayer).execute()
    }

    override fun loadUser() {
        loadUser.execute(SettingsPresenterLoadUserClosure(this))
    }

    override fun setRingtoneId(ringtoneId: Int) {
        saveSettings.params(ringtoneId = ringtoneId).execute()
    }

    override fun setBlockScreenSetting(settingId: Int) {
        saveSettings.params(blockScreenMode = settingId).execute()
    }

    override fun setUseIcon(isEnable: Boolean) {
        saveSettings.params(useIcon = isEnable).execute()
    }

    override fun setUseName(isEnable: Boolean) {
        saveSettings.params(useName = isEnable).execute()
    }

    override fun setShowGeofence(isEnable: Boolean) {
        saveSettings.params(geofences = isEnable).execute()
    }

    override fun setClusteringEnable(isEnable: Boolean) {
        saveSettings.params(isClustering = isEnable).execute()
    }

    override fun setGeofenceInsteadAddressEnable(isEnable: Boolean) {
        saveSettings.params(geofenceInsteadAddress = isEnable).execute()
    }

    override fun setShowZoomButtons(isEnable: Boolean) {
        saveSettings.params(zoomButton = isEnable).execute()
    }

    override fun setUseGoogleTraffic(isEnable: Boolean) {
        saveSettings.params(googleTraffic = isEnable).execute()
    }

    override fun unregisterPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Runs without a callback, in the same way as registerPushes below.
        unregisterPushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    override fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        registerPushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    override fun openDocumentation() {
        intentNavigator.openDocumentation()
    }

}
