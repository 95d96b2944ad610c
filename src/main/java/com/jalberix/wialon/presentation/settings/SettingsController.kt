/*
 * Runs a settings screen, linking a layout of toggles and rows to a presenter and showing the
 * presenter's callbacks in the views. Tapping a toggle row clicks that row's switch, then sends
 * the switch's new checked state to the presenter. Picker rows push child controllers for map
 * layer, ringtone and active-screen mode, and these report back through the listener methods at
 * the end of the class. The fields cache the last loaded layer, map type, ringtone, screen mode
 * and user name, so pickers open on the current choice and logout can show the name. Views are
 * reached through view?, so callbacks that arrive with no view attached only update the cached
 * fields.
 */
package com.jalberix.wialon.presentation.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.root.RootContract
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.settings.maplayers.MapLayersController
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortController
import com.jalberix.wialon.presentation.settings.ringtones.RingtoneListController
import com.jalberix.wialon.presentation.support.deviceNameForNotification
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.showYesNoDialog
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView

/**
 * Serves as the view side of the settings contract and as the listener for the three picker
 * controllers it pushes; each picker receives this instance and calls it back with the chosen
 * value.
 */
class SettingsController : BaseController<SettingsContract.ContractView, SettingsContract.Presenter>(), SettingsContract.ContractView, MapLayersController.MapLayersListener, RingtoneListController.RingtoneListListener, ActiveScreenSettingsController.ActiveScreenSettingsListener {

    /**
     * Passed to the map layer picker as its starting choice, and compared in layerChanged so that
     * picking the same layer again does nothing.
     */
    var currentMapLayer = MapLayers.Layers.JALBERIX_MAPS.layer
    /**
     * Read only by checkGoogleTrafficVisibility; it starts at 0 and is replaced by the loaded
     * settings.
     */
    var currentMapType: Int = 0
    /**
     * Handed to LogoutController, so a logout before onUserLoaded has run shows this default text.
     */
    var userName: String = "Accounts"
    /**
     * Unwrapped with !! when the ringtone picker opens and used as an index into resource arrays,
     * so it must stay a valid index.
     */
    var currentRingtoneId: Int? = 0
    var soundValue: String? = null
    /**
     * Unwrapped with !! when the active-screen picker opens; it starts at 0 until settings load.
     */
    var currentBlockScreenMode: Int? = 0

    override fun createPresenter(): SettingsContract.Presenter {
        return component.settingsPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView = inflater.inflate(R.layout.controller_settings, container, false)

        rootView.findViewById<CardView>(R.id.logoutButton)!!.setOnClickListener {
            logout()
        }

        val userNameTextView = rootView.findViewById<TextView>(R.id.userName)!!
        userNameTextView.text = ""

        // Each toggle row follows the same order: performClick flips the switch first, then
        // isChecked is read, so the presenter receives the new state and not the old one.
        rootView.findViewById<FrameLayout>(R.id.groupUnits)!!.setOnClickListener {
            rootView.findViewById<Switch>(R.id.groupUnitsSwitch)!!.performClick()
            presenter?.setClusteringEnable(rootView.findViewById<Switch>(R.id.groupUnitsSwitch)!!.isChecked)
        }

        rootView.findViewById<FrameLayout>(R.id.unitIcons)!!.setOnClickListener {
            rootView.findViewById<Switch>(R.id.unitIconsSwitch)!!.performClick()
            presenter?.setUseIcon(rootView.findViewById<Switch>(R.id.unitIconsSwitch)!!.isChecked)
        }

        rootView.findViewById<FrameLayout>(R.id.unitNames)!!.setOnClickListener {
            rootView.findViewById<Switch>(R.id.unitNamesSwitch)!!.performClick()
            presenter?.setUseName(rootView.findViewById<Switch>(R.id.unitNamesSwitch)!!.isChecked)
        }

        rootView.findViewById<FrameLayout>(R.id.googleTraffic)!!.setOnClickListener {
            rootView.findViewById<Switch>(R.id.googleTrafficSwitch)!!.performClick()
            presenter?.setUseGoogleTraffic(rootView.findViewById<Switch>(R.id.googleTrafficSwitch)!!.isChecked)
        }

        rootView.findViewById<FrameLayout>(R.id.zoomButtons)!!.setOnClickListener {
            rootView.findViewById<Switch>(R.id.zoomButtonsSwitch)!!.performClick()
            presenter?.setShowZoomButtons(rootView.findViewById<Switch>(R.id.zoomButtonsSwitch)!!.isChecked)
        }

        rootView.findViewById<FrameLayout>(R.id.geofencesAsAddresses)!!.setOnClickListener {
            rootView.findViewById<Switch>(R.id.geofencesAsAddressesSwitch)!!.performClick()
            presenter?.setGeofenceInsteadAddressEnable(rootView.findViewById<Switch>(R.id.geofencesAsAddressesSwitch)!!.isChecked)
        }

        rootView.findViewById<FrameLayout>(R.id.geofences)!!.setOnClickListener {
            rootView.findViewById<Switch>(R.id.geofencesSwitch)!!.performClick()
            presenter?.setShowGeofence(rootView.findViewById<Switch>(R.id.geofencesSwitch)!!.isChecked)
        }


        // These rows open picker controllers rather than toggling a value here; the result comes
        // back through layerChanged, onRingtoneSelected or onActiveScreenSettingSelected.
        rootView.findViewById<FrameLayout>(R.id.mapLayers)!!.setOnClickListener {
            showMapLayerDialog()
        }

        rootView.findViewById<FrameLayout>(R.id.ringtonesSection)!!.setOnClickListener {
            showRingtonesDialog()
        }

        rootView.findViewById<FrameLayout>(R.id.activeScreenSection)!!.setOnClickListener {
            showActiveScreenSettingsDialog()
        }




        // When the running package name matches neither of the two fixed names, the documentation
        // row and its divider are removed, and the feedback row draws its own bottom divider in
        // their place.
        if (rootView.context.packageName != "com.jalberix.wialon_client" && rootView.context.packageName != "com.jalberix.wialon_local_1504") {
            rootView.findViewById<TitleSubtitleView>(R.id.documentation)!!.setVisibilityGone()
            rootView.findViewById<View>(R.id.feedbackDivider)!!.setVisibilityGone()
            rootView.findViewById<TitleSubtitleView>(R.id.feedBack)!!.showBottomDivider(true)
        }

        rootView.findViewById<TitleSubtitleView>(R.id.documentation)!!.setOnClickListener {
            presenter.openDocumentation()
        }

        // The listener field is already set here, because property initializers run when the
        // controller is constructed, before the view is created.
        rootView.findViewById<Switch>(R.id.notificationsSwitch)!!
                .setOnCheckedChangeListener(onNotificationsSwitchCheckLister)

        // Tapping the block clicks the switch, which fires the checked-change listener and so
        // registers or unregisters pushes.
        rootView.findViewById<FrameLayout>(R.id.notificationsBlock).setOnClickListener {
            rootView.findViewById<Switch>(R.id.notificationsSwitch).performClick()
        }

        rootView.findViewById<TitleSubtitleView>(R.id.feedBack)!!.setOnClickListener {
            showFeedback()
        }

        rootView.findViewById<TitleSubtitleView>(R.id.navigationBar)!!.setOnClickListener {
            // Fade in on push and fade out on pop; the false argument is passed to the push
            // handler only, the same way as for the other pushed screens below.
            router.pushController(RouterTransaction.with(NavigationMenuSortController())
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler()))
        }

        rootView.findViewById<FrameLayout>(R.id.infoMessages)!!.setOnClickListener {
            presenter.onInfoMessagesClicked()
        }

        return rootView
    }

    private fun showActiveScreenSettingsDialog() {
        router.pushController(RouterTransaction.with(ActiveScreenSettingsController(currentBlockScreenMode!!, this))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler()))
    }

    /**
     * Turning the switch on asks the presenter to check pushes, and turning it off unregisters
     * them; both send the app name, the package name and the device name.
     */
    private val onNotificationsSwitchCheckLister = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            presenter.checkPushes(resources!!.getString(R.string.app_name), activity!!.packageName, deviceNameForNotification)
        } else {
            presenter.unregisterPushes(resources!!.getString(R.string.app_name), activity!!.packageName, deviceNameForNotification)
        }
    }

    /**
     * Turns on the switch, its block, the ringtone row and its texts, and hides the info text;
     * disableNotifications reverses each of these steps.
     */
    override fun enableNotifications() {
        view?.findViewById<Switch>(R.id.notificationsSwitch)?.isEnabled = true
        view?.findViewById<Switch>(R.id.notificationsSwitch)?.isClickable = true
        view?.findViewById<FrameLayout>(R.id.notificationsBlock)?.isEnabled = true
        view?.findViewById<FrameLayout>(R.id.ringtonesSection)?.isEnabled = true
        view?.findViewById<TextView>(R.id.ringtoneNameTextView)?.isEnabled = true
        view?.findViewById<TextView>(R.id.ringtoneNameHintTextView)?.isEnabled = true

        view?.findViewById<TextView>(R.id.notificationsInfoTextView)?.setVisibilityGone()
    }

    override fun disableNotifications() {
        view?.findViewById<Switch>(R.id.notificationsSwitch)?.isEnabled = false
        view?.findViewById<Switch>(R.id.notificationsSwitch)?.isClickable = false
        view?.findViewById<FrameLayout>(R.id.notificationsBlock)?.isEnabled = false
        view?.findViewById<FrameLayout>(R.id.ringtonesSection)?.isEnabled = false
        view?.findViewById<TextView>(R.id.ringtoneNameTextView)?.isEnabled = false
        view?.findViewById<TextView>(R.id.ringtoneNameHintTextView)?.isEnabled = false

        view?.findViewById<TextView>(R.id.notificationsInfoTextView)?.setVisibilityVisible()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This runs on every attach, not only the first, so the switch state is checked again each
        // time the screen returns.
        presenter.checkPushesForSwitchInit(resources!!.getString(R.string.app_name), activity!!.packageName, deviceNameForNotification)
    }

    /**
     * Asks the user a yes/no question with the remove-remote-apps text: yes updates the existing
     * push registration, no registers pushes again.
     */
    override fun requestAvoidDuplication() {
        activity.showYesNoDialog(
                activity?.getString(R.string.remove_remote_apps_body),
                null,
                yesAction = {
                    presenter.updatePushes(resources!!.getString(R.string.app_name), activity!!.packageName, deviceNameForNotification)
                },
                noAction = {
                    presenter.registerPushes(resources!!.getString(R.string.app_name), activity!!.packageName, deviceNameForNotification)
                })
    }

    private fun showFeedback() {
        presenter.showFeedback()
    }

    override fun onUserLoaded(settings: AppUser) {
        userName = settings.name
        view?.findViewById<TextView>(R.id.userName)?.text = userName
    }

    private fun logout() {
        // The logout screen is shown first and the settings are saved afterwards, using the cached
        // userName.
        showFullScreen(LogoutController(userName, AccountsListController.Companion.StateList.SHOW_LOGOUT))
        presenter.saveSettings()
    }

    override fun showMapLayerDialog() {
        router.pushController(RouterTransaction.with(MapLayersController(currentMapLayer, this))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler()))
    }

    /**
     * Sets the switch without running the listener: detaching it stops this programmatic change
     * from calling checkPushes or unregisterPushes, and jumpDrawablesToCurrentState skips the
     * toggle animation.
     */
    override fun togglePushesSwitch(isEnable: Boolean) {
        view?.findViewById<Switch>(R.id.notificationsSwitch)?.apply {
            setOnCheckedChangeListener(null)
            isChecked = isEnable
            jumpDrawablesToCurrentState()
            setOnCheckedChangeListener(onNotificationsSwitchCheckLister)
        }
    }

    override fun showRingtonesDialog() {
        router.pushController(RouterTransaction.with(RingtoneListController(currentRingtoneId!!, this))
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler()))
    }

    /**
     * The cached fields are updated before any view work. currentMapType is assigned before
     * checkGoogleTrafficVisibility because that method reads it.
     */
    override fun onSettingsLoaded(settings: Settings) {
        currentMapLayer = settings.currentMapLayer
        currentMapType = settings.currentMapType
        checkGoogleTrafficVisibility()
        currentRingtoneId = settings.ringtoneId
        // Null when resources are unavailable; otherwise the entry of sounds_values at the
        // ringtone index.
        soundValue = resources?.getStringArray(R.array.sounds_values)?.get(currentRingtoneId!!)
        currentBlockScreenMode = settings.blockScreenMode
        view?.apply {
            // Each switch is set directly and its animation skipped; these switches have no
            // checked-change listeners, so nothing is sent back to the presenter.
            findViewById<Switch>(R.id.googleTrafficSwitch)?.apply {
                isChecked = settings.isUseGoogleTraffic
                jumpDrawablesToCurrentState()
            }
            findViewById<Switch>(R.id.zoomButtonsSwitch)?.apply {
                isChecked = settings.isShowZoomButton
                jumpDrawablesToCurrentState()
            }
            findViewById<Switch>(R.id.geofencesSwitch)?.apply {
                isChecked = settings.isShowGeofences
                jumpDrawablesToCurrentState()
            }
            findViewById<Switch>(R.id.groupUnitsSwitch)?.apply {
                isChecked = settings.isClustering
                jumpDrawablesToCurrentState()
            }
            findViewById<Switch>(R.id.unitIconsSwitch)?.apply {
                isChecked = settings.isUseIcon
                jumpDrawablesToCurrentState()
            }
            findViewById<Switch>(R.id.unitNamesSwitch)?.apply {
                isChecked = settings.isUseUnitName
                jumpDrawablesToCurrentState()
            }
            findViewById<TextView>(R.id.mapLayersHint)?.text = MapLayers.getLayerName(settings.currentMapLayer, activity!!)
            findViewById<Switch>(R.id.geofencesAsAddressesSwitch)?.apply {
                isChecked = settings.isUseGeofencesInsteadAddress
                jumpDrawablesToCurrentState()
            }

            // Shows "unknown version" when the package manager or versionName is null, or when the
            // lookup throws.
            val version = try {
                activity?.packageManager?.getPackageInfo(activity!!.packageName, 0)
                    ?.versionName ?: "unknown version"
            } catch (e: Exception) {
                "unknown version"
            }
            findViewById<TextView>(R.id.version)?.text = version
            // Both labels index resource arrays with the raw setting values, so ringtoneId and
            // blockScreenMode must lie within those arrays.
            findViewById<TextView>(R.id.ringtoneNameHintTextView)?.text = resources.getStringArray(R.array.sounds_names)[settings.ringtoneId]
            findViewById<TextView>(R.id.activeScreenSettingTextView)?.text = resources.getStringArray(R.array.block_screen_values)[settings.blockScreenMode]
        }
    }

    override fun showInfoMessagesButton() {
        view?.findViewById<Group>(R.id.infoMessagesGroup)?.setVisibilityVisible()
        view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.setVisibilityVisible()
    }

    override fun hideInfoMessagesButton() {
        view?.findViewById<Group>(R.id.infoMessagesGroup)?.setVisibilityGone()
        view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.setVisibilityGone()
    }

    override fun showUnreadMessagesCount(unreadMessCount: Int) {
        view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.apply {
            setVisibilityVisible()
            text = unreadMessCount.toString()
        }
    }

    override fun hideUnreadMessagesCount() {
        view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.setVisibilityGone()
    }

    /**
     * A value of 0 uses the plain "expires" text. Any other value picks a plural form: for
     * example, 3 chooses the quantity form for 3, formats it with 3, and inserts the result into
     * the "expires in N days" string.
     */
    override fun showExpirationAlert(daysLeft: Int) {
        view?.findViewById<TextView>(R.id.expirationMessage)?.apply {
            text = when (daysLeft) {
                0 -> resources?.getString(R.string.settings_account_expires)
                else -> {
                    val daysLeftQuantity = resources?.getQuantityString(R.plurals.daysLeft, daysLeft, daysLeft)
                    resources?.getString(R.string.settings_account_expires_in_n_days, daysLeftQuantity)
                }
            }
        }
        view?.findViewById<Group>(R.id.expirationAlertGroup)?.setVisibilityVisible()
    }

    override fun hideExpirationAlert() {
        view?.findViewById<Group>(R.id.expirationAlertGroup)?.setVisibilityGone()
    }

    /**
     * Forwarded only when the parent controller implements the root contract's view; otherwise
     * nothing happens.
     */
    override fun hideSettingsBadge() {
        (parentController as? RootContract.ContractView)?.hideSettingsBadge()
    }

    private fun checkGoogleTrafficVisibility() {
        // Example: with layer 13 the row is shown whatever the map type; with layer 2 it is shown
        // only when the map type is 0; with layer 5 it is hidden.
        view?.apply {
            // The traffic option is offered only for these layer/map type combinations
            if (currentMapLayer == 13 ||
                (1 <= currentMapLayer &&
                    currentMapLayer <= 4 &&
                    currentMapType == 0)) {
                findViewById<FrameLayout>(R.id.googleTraffic)?.setVisibilityVisible()
                findViewById<View>(R.id.googleTrafficDivider)?.setVisibilityVisible()
            } else {
                findViewById<FrameLayout>(R.id.googleTraffic)?.setVisibilityGone()
                findViewById<View>(R.id.googleTrafficDivider)?.setVisibilityGone()
            }
        }
    }

    /**
     * Settings are reloaded only while an activity is present and the screen is reported active;
     * other calls do nothing.
     */
    override fun update(isActive: Boolean) {
        if (activity != null && isActive) {
            presenter.loadSettings()
        }
    }

    override fun showDefaultLogoutBadgeText() {
        view?.findViewById<CardView>(R.id.logoutButton)?.apply {
            // The qualified this picks the controller's resources, because inside this apply block
            // an unqualified resources would refer to the CardView's.
            findViewById<TextView>(R.id.tapToChangeAccountTextView)?.text = this@SettingsController.resources?.getText(R.string.tap_to_change_account)
        }
    }

    /**
     * Example: if the cache holds 13 and the picker returns 2, the cache becomes 2, the traffic
     * row is rechecked, the hint is relabelled and the presenter stores 2. Returning 13 again
     * changes nothing.
     */
    override fun layerChanged(currentMapLayer: Int) {
        if (this.currentMapLayer != currentMapLayer) {
            this.currentMapLayer = currentMapLayer
            checkGoogleTrafficVisibility()
            view?.findViewById<TextView>(R.id.mapLayersHint)?.text = MapLayers.getLayerName(currentMapLayer, activity!!)
            presenter?.setCurrentMapLayer(currentMapLayer)
        }
    }

    /**
     * The cache is updated first so the next picker opens on this ringtone; the name is then read
     * from sounds_names at the same index that is saved.
     */
    override fun onRingtoneSelected(ringtoneId: Int) {
        currentRingtoneId = ringtoneId
        view?.findViewById<TextView>(R.id.ringtoneNameHintTextView)?.text = resources!!.getStringArray(R.array.sounds_names)[ringtoneId]
        presenter.setRingtoneId(ringtoneId)
    }

    /**
     * Caches the mode for the next picker, shows its label from block_screen_values, then saves it
     * through the presenter.
     */
    override fun onActiveScreenSettingSelected(settingId: Int) {
        currentBlockScreenMode = settingId
        view?.findViewById<TextView>(R.id.activeScreenSettingTextView)?.text = resources!!
            .getStringArray(R.array.block_screen_values)[settingId]
        presenter.setBlockScreenSetting(settingId)
    }
}
