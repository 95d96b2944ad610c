/*
 * Hosts the app's bottom-navigation shell: it builds a child router inside the content area, swaps
 * the tab's root controller when a menu item is selected, and keeps a saved router bundle per tab
 * so that some tabs come back in the state they were left in. The presenter drives it through the
 * contract methods, supplying the menu, badges, rating and feedback prompts, push-notification
 * questions and message alerts, while the controller reports clicks back to it. A tab switch first
 * saves the outgoing router, then clears it, then either restores a saved bundle or sets a fresh
 * root; the per-tab bundles also go into the controller's own saved state. A notification name
 * from the launching intent is picked up when the context becomes available and turns into a jump
 * to the notifications tab on attach. A global-layout listener, added while the feedback dialog is
 * open, records in a shared flag whether the soft keyboard is up.
 */
package com.jalberix.wialon.presentation.root

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.play.core.review.ReviewManagerFactory
import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.customtab.CustomController
import com.jalberix.wialon.presentation.dashboard.DashboardController
import com.jalberix.wialon.presentation.geofences.GeoFencesController
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.map.MapController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.NotificationsController
import com.jalberix.wialon.presentation.reports.ReportsController
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.presentation.support.createFeedbackDialog
import com.jalberix.wialon.presentation.support.createRateDialog
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.showMultipleMessagesDialog
import com.jalberix.wialon.presentation.support.showOkDialog
import com.jalberix.wialon.presentation.support.showYesNoDialog
import com.jalberix.wialon.presentation.support._inflate

class RootController : BaseViewStateController<RootContract.ContractView, RootContract.Presenter, RootState>(),
    RootContract.ContractView, BaseMvpView {

    companion object {
        const val TAG = "RootController"
        /**
         * Key under which the per-tab router bundles are written into and read back from the
         * controller's saved state.
         */
        private const val ROUTER_STATES_KEY = "STATE"
        /**
         * Static, so other classes can read the flag; only the layout listener below writes it,
         * and it keeps its last value after the listener is removed.
         */
        var isKeyboardShown = false
    }

    /**
     * Implemented by tab root controllers that need the selection parameter after a restore, since
     * a restored controller is not rebuilt through a constructor that takes it.
     */
    interface RootChild {
        fun applyParam(param: Any?)
    }

    private lateinit var childRouter: Router
    /**
     * -1 means no tab has been chosen yet; setMenu and the tab handler both treat it that way.
     */
    private var currentSelectedItemId = -1
    /**
     * Maps a tab id to the Bundle its child router saved when the user last left that tab.
     */
    private var routerStates = SparseArray<Bundle>()
    private var rootView: RelativeLayout? = null
    private var rateDialog: AlertDialog? = null
    private var feedbackDialog: AlertDialog? = null

    /**
     * When false, the next tab selection neither saves the outgoing tab nor tries to restore the
     * incoming one; every real selection sets it back to true.
     */
    var saveState = false
    var notificationName: String? = null

    // The keyboard counts as shown when it covers more than a quarter of the screen
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        rootView?.let {
            it.getWindowVisibleDisplayFrame(r)
            val screenHeight = it.rootView.height
            // Example: a 2000px root view whose visible frame is 1200px tall gives 800px, which is
            // more than 500px, so the keyboard counts as shown.
            val keypadHeight = screenHeight - r.height()

            isKeyboardShown = keypadHeight > (screenHeight * 0.25)
        }
    }

    private fun setKeyboardObserver() {
        if (rootView == null) {
            // The layout is looked up once and cached, so later calls only re-register the
            // listener.
            rootView = activity!!.findViewById(com.wenkgps.wenkgps_app.R.id.layout)
        }

        rootView?.getViewTreeObserver()?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun removeKeyboardObserver() {
        rootView?.getViewTreeObserver()?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun showRateMeDialog() {
        // Builds a new dialog only when none exists or the previous one is closed, so repeated
        // presenter calls never stack two prompts.
        if (rateDialog == null || !rateDialog!!.isShowing) {
            rateDialog = createRateDialog(activity!!,
                activity!!.getString(R.string.whether_you_like_the_app),
                activity!!.getString(R.string.how_are_we_doing),
                { presenter.onRateClicked() },
                { presenter.onRateLaterClicked() },
                { presenter.onNeedsWorkClicked() })
            rateDialog?.show()
        }
    }

    override fun showSystemRateDialog() {
        val manager = ReviewManagerFactory.create(activity!!)
        val request = manager.requestReviewFlow()
        // The review flow completes asynchronously, so the activity is read again here; if the
        // controller has lost it meanwhile, the result is dropped.
        request.addOnCompleteListener { task ->
            val currentActivity = activity ?: return@addOnCompleteListener
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(currentActivity, reviewInfo)
                flow.addOnCompleteListener {
                }
            } else {
                // If the in-app review request fails, the store page is opened instead.
                navigateToPlayStore()
            }
        }
    }

    private fun navigateToPlayStore() {
        val packageName = activity!!.packageName
        try {
            // The market scheme needs a store app; without one, ActivityNotFoundException falls
            // through to the web page of the same listing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun showFeedbackDialog() {
        if (feedbackDialog == null || !feedbackDialog!!.isShowing) {
            // Starts keyboard tracking for the dialog's text input; both dialog callbacks below
            // remove the listener again.
            setKeyboardObserver()
            feedbackDialog = createFeedbackDialog(
                activity!!, "", activity!!.getString(R.string.tell_us_a_bit_about),
                view as ViewGroup,
                {
                    presenter.onNeedsWorkSubmitted(it)
                    removeKeyboardObserver()
                },
                {
                    presenter.onNoThanksClicked()
                    removeKeyboardObserver()
                })
            feedbackDialog?.show()
            // AlertDialog creates its buttons when it is shown, so disabling the positive button
            // has to come after show().
            feedbackDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
        }
    }

    override fun createViewState(): RootState {
        return RootState()
    }

    override fun createPresenter(): RootPresenter {
        return getComponent().rootPresenter
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Regular event updates start on every attach; onActivityStopped switches the presenter to
        // the background variant.
        presenter.onViewAttached()
        presenter.startRegularAvailableEventsUpdate()

        // The name comes from the launching intent in onContextAvailable; it is cleared after use
        // so a later reattach does not reopen the notifications tab.
        if (!notificationName.isNullOrEmpty()) {
            showNotificationsScreen(notificationName)
            notificationName = null
        }
    }

    fun toggleBottomNavigation(show: Boolean) {
        val bottomView = view?.findViewById<ConstraintLayout>(R.id.bottomView)
        val contentView = view?.findViewById<FrameLayout>(R.id.contentView)

        // Without a bottom view the hide offset falls back to 0, so nothing moves.
        val height = bottomView?.height?.toFloat() ?: 0f

        if (show) {
            bottomView?.animate()?.setDuration(200)?.translationY(0f)
            contentView?.layoutParams?.height = 0
        } else {
            // Example: a 150px bar gets translationY 150, sliding down by exactly its own height,
            // while the content is set to fill the parent.
            bottomView?.animate()?.setDuration(200)?.translationY(height)
            contentView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun showLocalExpiredAlert(dateOfExpiration: String) {
        // Expects at least three space-separated parts; the first three fill the format string's
        // three placeholders in order.
        val date = dateOfExpiration.split(" ")
        val message = String.format(
            resources!!.getString(R.string.local_expiried_soon_1day_2month_3year),
            date[0],
            date[1],
            date[2]
        )
        presenter.showLocalExpiredAlert(message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_root, false)
        // The navigation panel owns the child router for the content container; every tab root is
        // set on this router.
        val currentRouter = view.findViewById<NavigationMenuPanel>(R.id.navigationViews).run {
            getChildRouter(findViewById<ViewGroup>(R.id.contentView))
        }
        childRouter = currentRouter
        view.findViewById<NavigationMenuPanel>(R.id.navigationViews).setOnNavigationItemSelectedListener { id, extraData ->
            onBottomNavigationItemSelected(id, extraData)
        }

        view.findViewById<NavigationMenuPanel>(R.id.navigationViews).setOnAnyItemClicked {
            presenter.onAnyTabClicked()
        }

        // A non-empty map means per-tab state was restored, so controllers already in the router
        // are rebound to the freshly inflated container.
        if (routerStates.size() != 0) {
            childRouter.rebindIfNeeded()
        }

        return view
    }

    override fun setMenu(items: List<NavigationMenuItemModel>) {
        if (items.isEmpty()) {
            return
        }
        var filteredItems = mutableListOf<NavigationMenuItemModel>()
        for (item in items) {
            // Items disabled by features are dropped before the selection is resolved, so a
            // disabled tab can never stay selected.
            if (!item.isDisabledByFeatures) {
                filteredItems.add(item)
            }
        }
        // Keeps the current tab when it is still in the filtered list, otherwise falls back to the
        // first item; example: with the current id absent and filtered ids [1, 4], selection
        // becomes 1.
        if (currentSelectedItemId != -1) {
            if (!filteredItems.map { it.id }.contains(currentSelectedItemId)) {
                currentSelectedItemId = filteredItems[0].id
            }
        } else {
            currentSelectedItemId = filteredItems[0].id
        }
        view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.fillMenuItems(filteredItems, currentSelectedItemId)
        view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.selectTab(currentSelectedItemId)
    }

    override fun showNotificationsScreen(notificationName: String?) {
        if (Features.isShowNotifications() || Features.isPushAvailable()) {
            // Deferred to the view's message queue so that the tab switch runs after pending
            // layout work on the view.
            view?.post {
                // 3 is the notifications tab
                if (currentSelectedItemId != NavigationMenuItemModel.NOTIFICATIONS) {
                    // Opening notifications from outside starts that tab fresh instead of saving
                    // and restoring router state.
                    saveState = false
                    view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.selectTab(NavigationMenuItemModel.NOTIFICATIONS, notificationName)
                } else if (!notificationName.isNullOrEmpty()) {
                    // The tag matches the one given to the notifications transaction in the tab
                    // handler, so the existing controller is reused and only its chip changes.
                    val controller = childRouter.getControllerWithTag("NOTIFICATIONS") as NotificationsController?
                    controller?.selectChipWithName(notificationName)
                }
            }
        }
    }

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)

        // Runs before onAttach, which consumes the name stored here.
        val intent = activity!!.getIntent()
        if (intent.hasExtra("notification_name")) {
            notificationName = intent.extras?.getString("notification_name")
        }
    }

    fun changeTab(tabId: Int, params: Any?) {
        // Only the reports tab (2) can be opened with parameters
        if (tabId == NavigationMenuItemModel.REPORTS) {
            view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.selectTab(NavigationMenuItemModel.REPORTS, params)
        }
    }

    // Tab ids: 0 main, 1 map, 2 reports, 3 notifications, 4 geofences, 5 dashboard, 6 settings, 7 custom link
    private fun onBottomNavigationItemSelected(itemId: Int, param: Any?): Boolean {
        // An external custom link leaves the app and changes neither the selected tab nor the
        // child router.
        if (itemId == NavigationMenuItemModel.CUSTOM_MENU && NavigationMenuItemModel.isExternalLink) {
            navigateToBrowser(NavigationMenuItemModel.customMenuUrl)
            return true
        }

        // Every tab uses pan mode except the custom tab, which switches to resize mode below.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_PAN or SOFT_INPUT_STATE_HIDDEN)

        if (currentSelectedItemId != -1 && saveState) {
            // Settings and notifications are never saved, so they always open fresh.
            if (currentSelectedItemId != NavigationMenuItemModel.SETTINGS && currentSelectedItemId != NavigationMenuItemModel.NOTIFICATIONS) {
                saveStateFromCurrentTab(currentSelectedItemId)
            }

            // Only these four tabs try a restore; the outgoing router is cleared first so the
            // saved bundle is restored into an empty router.
            if (itemId == NavigationMenuItemModel.UNITS || itemId == NavigationMenuItemModel.REPORTS || itemId == NavigationMenuItemModel.MAP || itemId == NavigationMenuItemModel.GEOFENCES) {
                if (itemId == NavigationMenuItemModel.REPORTS) {
                    presenter.onReportsTabClicked()
                }
                clearStateFromChildRouter()
                val state = tryToRestoreStateFromNewTab(itemId)
                if (state is Bundle) {
                    // The restore and the parameter handoff are posted, so currentSelectedItemId
                    // changes only once the posted block runs, not before the method returns true.
                    view?.post {
                        childRouter.restoreInstanceState(state)

                        // The first backstack entry is the tab's root controller, which receives
                        // the new parameter through RootChild.
                        val controller = childRouter.backstack.first().controller()
                        if (controller is RootChild) {
                            controller.applyParam(param)
                        }
                        childRouter.rebindIfNeeded()
                        currentSelectedItemId = itemId
                    }
                    return true
                }
            }
        }

        // Reached for tabs without a saved bundle, when saving is off, or for tabs that never
        // restore: the tab gets a brand-new root controller.
        saveState = true
        currentSelectedItemId = itemId
        when (itemId) {
            NavigationMenuItemModel.UNITS -> {
                childRouter.setRoot(RouterTransaction.with(MainContentController()))
                return true
            }
            NavigationMenuItemModel.MAP -> {
                childRouter.setRoot(RouterTransaction.with(MapController()))
                return true
            }
            NavigationMenuItemModel.REPORTS -> {
                presenter.onReportsTabClicked()
                childRouter.setRoot(RouterTransaction.with(ReportsController(param)))
                return true
            }
            NavigationMenuItemModel.NOTIFICATIONS -> {
                childRouter.setRoot(
                    RouterTransaction.with(NotificationsController(param as String?)).tag("NOTIFICATIONS")
                )
                return true
            }
            NavigationMenuItemModel.GEOFENCES -> {
                childRouter.setRoot(
                    RouterTransaction.with(GeoFencesController()).pushChangeHandler(FadeChangeHandler())
                )
                return true
            }
            NavigationMenuItemModel.DASHBOARD -> {
                childRouter.setRoot(RouterTransaction.with(DashboardController()))
                return true
            }
            NavigationMenuItemModel.SETTINGS -> {
                childRouter.setRoot(RouterTransaction.with(SettingsController()))
                return true
            }
            NavigationMenuItemModel.CUSTOM_MENU -> {
                childRouter.setRoot(RouterTransaction.with(CustomController()))
                activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE or SOFT_INPUT_STATE_HIDDEN)
                return true
            }
        }
        // Ids outside the known tabs still update currentSelectedItemId and saveState, but no root
        // is set.
        return false
    }

    private fun navigateToBrowser(menuUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        var url = menuUrl
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://$menuUrl"
        }
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun onReportReady() {
        showReportsBadge()
    }

    override fun showNotificationsBadge() {
        view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.addBadgeToTab(NavigationMenuItemModel.NOTIFICATIONS)
    }

    override fun hideNotificationsBadge() {
        view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.removeBadge(NavigationMenuItemModel.NOTIFICATIONS)
    }

    override fun showSettingsBadge() {
        showSettingsMenuItemBadge()
    }

    override fun showReportsBadge() {
        view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.addBadgeToTab(NavigationMenuItemModel.REPORTS)
    }

    override fun hideReportsBadge() {
        view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.removeBadge(NavigationMenuItemModel.REPORTS)
    }

    override fun hideSettingsBadge() {
        view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.removeBadge(NavigationMenuItemModel.SETTINGS)
    }

    override fun selectTab(tab: Int) {
    }

    private fun showSettingsMenuItemBadge() {
        view?.findViewById<NavigationMenuPanel>(R.id.navigationViews)?.addBadgeToTab(NavigationMenuItemModel.SETTINGS)
    }

    private fun tryToRestoreStateFromNewTab(itemId: Int): Bundle? {
        // Returns null for a tab that was never saved, which makes the caller set a fresh root.
        return routerStates[itemId]
    }

    private fun clearStateFromChildRouter() {
        // Temporarily lets the router pop its last controller so the backstack can be emptied
        // completely, then restores the default so normal back navigation keeps one view.
        childRouter.setPopsLastView(true)
        childRouter.popToRoot()

        if (childRouter.backstack.isNotEmpty()) {
            childRouter.popCurrentController()
        }

        childRouter.setPopsLastView(false)
    }

    private fun saveStateFromCurrentTab(itemId: Int) {
        val bundle = Bundle()
        // Overwrites any older bundle for the same tab; only the latest snapshot per tab is kept.
        childRouter.saveInstanceState(bundle)
        routerStates.put(itemId, bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The current tab is snapshotted first so that its live state is included in the saved
        // map.
        saveStateFromCurrentTab(currentSelectedItemId)

        outState.putSparseParcelableArray(ROUTER_STATES_KEY, routerStates)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // A missing entry falls back to an empty map, so onCreateView then skips the rebind.
        routerStates = savedInstanceState.getSparseParcelableArray(ROUTER_STATES_KEY)
            ?: SparseArray<Bundle>()
    }

    override fun onNewViewStateInstance() {
    }

    override fun update(isActive: Boolean) {
        // Forwards the active flag only to the controller on top of the child backstack, and only
        // when it implements BaseMvpView.
        if (childRouter.backstack.isNotEmpty()) {
            if (childRouter.backstack.last().controller() is BaseMvpView) {
                (childRouter.backstack.last().controller() as BaseMvpView).update(isActive)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        presenter.startBackgroundAvailableEventsUpdate()
    }

    override fun requestEnablingNotification() {
        showYesNoDialog(activity, activity?.getString(R.string.notifications_dialog_phrase), null, {
            // The app name, package name and device name are read when the callback runs, not when
            // the dialog is built.
            presenter.checkPushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification())
        })
    }

    override fun requestAvoidDuplication() {
        // Both answers pass the same three values; the first callback goes to updatePushes and the
        // second to registerPushes.
        showYesNoDialog(activity, activity?.getString(R.string.remove_remote_apps_body), null, {
            presenter.updatePushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification())
        }, {
            presenter.registerPushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification())
        })
    }

    override fun showSingleNewMessageAlert(userMessage: UserMessage) {
        showOkDialog(activity!!, userMessage.body, userMessage.head, {
            // The message must carry an id; the force unwrap fails on a null id when the button is
            // pressed.
            presenter.onAlertMessageOkClicked(userMessage.messageId!!)
        })
    }

    override fun showMultipleNewMessagesAlert(userMessage: UserMessage) {
        showMultipleMessagesDialog(activity!!, userMessage.body, userMessage.head, {
            presenter.onAlertMessageOkClicked(userMessage.messageId!!)
        }, {
            // The second callback reports the same message id through onShowAllClicked instead of
            // onAlertMessageOkClicked.
            presenter.onShowAllClicked(userMessage.messageId!!)
        })
    }
}
