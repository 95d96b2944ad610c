/*
 * Presenter for the root screen that ties the view to many domain interactors. On attach it reads
 * the what's-new and rate-dialog flags, subscribes to app events, and starts the expiration,
 * message, unread-notification and unit-loading requests; onViewAttached then stamps the time,
 * shows what's new once and loads the bottom menu. Badge state lives in the badgesToShow set:
 * showBadge and hideBadge change it and updateBadges pushes the combined, feature-filtered flags
 * to the view. The rate-dialog handlers record the user's choice through analytics and the rate
 * interactors. The listenEvents polling interval changes between 4 minutes (after detach or in the
 * background) and 10 seconds (regular updates).
 */
package com.jalberix.wialon.presentation.root

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration
import com.jalberix.wialon.domain.interactor.CheckRateMeDialog
import com.jalberix.wialon.domain.interactor.CheckWhatsNew
import com.jalberix.wialon.domain.interactor.GetLaterCount
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.NotificationsTabEnabled
import com.jalberix.wialon.domain.interactor.SetIsFirstStart
import com.jalberix.wialon.domain.interactor.SetNeverShowRateDialog
import com.jalberix.wialon.domain.interactor.SetRateLaterDate
import com.jalberix.wialon.domain.interactor.feedbackinfo.GetFeedbackInfo
import com.jalberix.wialon.domain.interactor.localexpiration.GetLocalExpirationInfo
import com.jalberix.wialon.domain.interactor.localexpiration.GetWialonLocalExpiredDate
import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems
import com.jalberix.wialon.domain.interactor.migration.MigrateSettingsIfNeeded
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import javax.inject.Inject

class RootPresenter @Inject constructor(
    private val listenEvents: ListenEvents,
    private val isFirstStart: IsFirstStart,
    private val checkWhatsNew: CheckWhatsNew,
    private val checkRateMeDialog: CheckRateMeDialog,
    private val setRateLaterDate: SetRateLaterDate,
    private val setNeverShowRateDialog: SetNeverShowRateDialog,
    private val getFeedbackInfo: GetFeedbackInfo,
    private val getLaterCount: GetLaterCount,
    internal val setIsFirstStart: SetIsFirstStart,
    subscriber: EventSubscriber,
    private val checkAccountExpiration: CheckAccountExpiration,
    internal val loadSettings: LoadSettings,
    private val getUserMessages: GetUserMessages,
    internal val appNavigator: AppNavigator,
    private val setMessageRead: SetMessageRead,
    private val checkPushes: CheckPushes,
    private val registerPushes: RegisterPushes,
    private val updatePushes: UpdatePushes,
    private val updateFcmToken: UpdateFcmToken,
    private val getWialonLocalExpiredDate: GetWialonLocalExpiredDate,
    private val getUnreadNotifications: GetUnreadNotifications,
    private val migrateSettingsIfNeeded: MigrateSettingsIfNeeded,
    private val getLocalExpirationInfo: GetLocalExpirationInfo,
    internal val analyticsPostEvent: AnalyticsPostEvent,
    private val getNavigationMenuItems: GetNavigationMenuItems,
    private var updateSessionItems: UpdateSessionItems,
    internal val notificationsTabEnabled: NotificationsTabEnabled
) : BaseMvpPresenter<RootContract.ContractView>(subscriber), RootContract.Presenter {

    // Set from checkRateMeDialog on each attach and cleared once onAnyTabClicked asks the view to
    // show the rate dialog.
    private var shouldShowRate = false
    // Captured on attach and cleared in onViewAttached, so what's new opens at most once per
    // attach.
    private var shouldShowWhatNew = false
    private var uniqueID: String? = null
    // Cleared before checkMessages when CMS messages come from AVL events, so those messages can
    // be shown again.
    internal var wasMessageShown = false
    // A set, so repeated showBadge calls for one type leave a single entry and one hideBadge
    // removes it: REPORTS added twice, then removed once, is gone.
    private val badgesToShow: MutableSet<BadgeType> = mutableSetOf()
    // Starts at Long.MAX_VALUE, so now minus this is negative and the rate dialog cannot pass the
    // 10-second check until onViewAttached stores a real time.
    var viewAttachedTimeStamp = Long.MAX_VALUE
    private val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"

    companion object {
        /**
         * 10 * 1000 = 10000 ms that must pass after the view attaches before a tab click can show
         * the rate dialog.
         */
        const val RATE_DIALOG_WAIT_TIME_MILLIS = 10 * 1000 //10 seconds
    }

    // After the base detach, event polling drops to the background interval of 4 * 60 * 1000 =
    // 240000 ms, the same value as startBackgroundAvailableEventsUpdate.
    override fun detachView() {
        super.detachView()
        listenEvents.params(true, 4 * 60 * 1000L).execute()
    }

    // Logs the "no" answer to the Rate/Like question, then runs a callback on the view only if one
    // is attached.
    override fun onNeedsWorkClicked() {
        analyticsPostEvent.params(AnalyticsEvent("Rate","Like","no")).execute(RootPresenterOnNeedsWorkClickedClosure)
        ifViewAttached(RootPresenterOnNeedsWorkClickedClosure2)
    }

    // Saves the postponement date and reads the number of postponements; the second callback is
    // given the presenter so it can act on that count.
    override fun onRateLaterClicked() {
        setRateLaterDate.execute(RootPresenterOnRateLaterClickedClosure)
        getLaterCount.execute(RootPresenterOnRateLaterClickedClosure2(this))
    }

    // Logs the "yes" answer, then marks the dialog as never to be shown again.
    override fun onRateClicked() {
        analyticsPostEvent.params(AnalyticsEvent("Rate","Like","yes")).execute(RootPresenterOnRateClickedClosure)
        ifViewAttached(RootPresenterOnRateClickedClosure2)
        setNeverShowRateDialog.execute(RootPresenterOnRateClickedClosure3)
    }

    // Declining only stores the never-show flag; no analytics event is sent.
    override fun onNoThanksClicked() {
        setNeverShowRateDialog.execute(RootPresenterOnNoThanksClickedClosure)
    }

    // The typed feedback text goes to the feedback-info callback, and the rate dialog is turned
    // off for good.
    override fun onNeedsWorkSubmitted(text: String) {
        getFeedbackInfo.execute(RootPresenterOnNeedsWorkSubmittedClosure(text))
        setNeverShowRateDialog.execute(RootPresenterOnNeedsWorkSubmittedClosure2)
    }

    // Both conditions must hold: for example, attached at 1,000,000 ms and clicked at 1,012,000 ms
    // gives 12000 > 10000, so the dialog is requested.
    override fun onAnyTabClicked() {
        if (checkRateMeDialog.shouldShowRateMeDialog() &&
            (System.currentTimeMillis() - viewAttachedTimeStamp) > RATE_DIALOG_WAIT_TIME_MILLIS
        ) {
            ifViewAttached(RootPresenterOnAnyTabClickedClosure)
            shouldShowRate = false
        }
    }

    // The what's-new and rate flags are re-read on every attach, so values from an earlier attach
    // are replaced.
    override fun attachView(view: RootContract.ContractView) {
        super.attachView(view)
        // The two literals differ, so settings migration is requested on every attach.
        if ("com.example.tracker_app" != "com.example.client_new") {
            migrateSettingsIfNeeded.execute(RootPresenterAttachViewClosure)
        }
        shouldShowWhatNew = checkWhatsNew.shouldShowWhatsNew()
        shouldShowRate = checkRateMeDialog.shouldShowRateMeDialog()

        // Each handler object gets the presenter so it can change badges or state when its event
        // arrives.
        subscribe(Event.ALL_NOTIFICATIONS_READ, RootPresenterAttachViewClosure2(this))
        subscribe(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED, RootPresenterAttachViewClosure3(this))
        subscribe(Event.REPORT_READY, RootPresenterAttachViewClosure4(this))
        subscribe(Event.REPORT_SHOWN, RootPresenterAttachViewClosure5(this))
        subscribe(Event.CMS_MESSAGES_UPDATED) {
            checkMessages()
        }
        subscribe(Event.CMS_MESSAGES_REMOVED) {
            checkRemovedMessages()
        }
        // Reset before checking so messages from AVL events are not treated as already shown.
        subscribe(Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS) {
            wasMessageShown = false
            checkMessages()
        }
        subscribe(Event.HIDE_ACCOUNT_EXPIRATION_BADGE, RootPresenterAttachViewClosure9(this))
        subscribe(Event.SHOW_ACCOUNT_EXPIRATION_BADGE, RootPresenterAttachViewClosure10(this))
        subscribe(Event.SESSION_EXPIRED, RootPresenterAttachViewClosure11(this))
        subscribe(Event.MENU_UPDATED, RootPresenterAttachViewClosure12(this))

        // Runs the expiration check with notifications allowed; its result goes to a handler that
        // holds the presenter.
        checkAccountExpiration.params(allowNotification = true).execute(RootPresenterAttachViewClosure13(this))
        checkMessages()
        checkUnreadNotifications()
        loadUnits()
    }

    // The timestamp set here starts the 10-second delay checked in onAnyTabClicked.
    override fun onViewAttached() {
        viewAttachedTimeStamp = System.currentTimeMillis()
        if ("wialon_wialonHosting_whiteLabel_comExampleTracker_app" == "wmcLocal") {
            getWialonLocalExpiredDate.execute(RootPresenterOnViewAttachedClosure(this))
        }
        if (shouldShowWhatNew) {
            appNavigator.showWhatsNew()
            shouldShowWhatNew = false
        }
        getBottomMenus()
    }

    // Marks the message with this id as read; the handler gets the presenter for follow-up work.
    override fun onAlertMessageOkClicked(messageId: Int) {
        setMessageRead.params(messageId).execute(RootPresenterOnAlertMessageOkClickedClosure(this))
    }

    // Sends the expiration info request and an analytics event tagged with the main API URL, then
    // shows the alert with the given text.
    override fun showLocalExpiredAlert(message: String) {
        getLocalExpirationInfo.execute(RootPresenterShowLocalExpiredAlertClosure)
        analyticsPostEvent.params(AnalyticsEvent("Local_alert","server_name",UrlSource.mainApiUrl)).execute(RootPresenterShowLocalExpiredAlertClosure2)
        appNavigator.showLocalExpiredAlert(message)
    }

    // Registers itself as the session-restored callback, so units load again after each session
    // restore, then starts the session item update.
    private fun loadUnits() {
        setOnSessionRestored {
            loadUnits()
        }
        updateSessionItems.execute(RootPresenterLoadUnitsClosure2)
    }

    internal fun getBottomMenus() {
        getNavigationMenuItems.execute(RootPresenterGetBottomMenusClosure(this))
    }

    internal fun checkNotificationsDialog() {
        isFirstStart.execute(RootPresenterCheckNotificationsDialogClosure(this))
    }

    override fun onReportsTabClicked() {
        hideBadge(BadgeType.REPORTS)
    }

    override fun onShowAllClicked(messageId: Int) {
        setMessageRead.params(messageId).execute(RootPresenterOnShowAllClickedClosure(this))
    }

    // Reloads user messages as a non-first request when the CMS messages-removed event fires.
    private fun checkRemovedMessages() {
        getUserMessages.params(isFirstRequest = false).execute(RootPresenterCheckRemovedMessagesClosure(this))
    }

    // The handler keeps the same app name, app id and device so it can carry on the push flow with
    // them.
    override fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkPushes.params(currentAppName, currentAppId, currentDevice)
            .execute(RootPresenterCheckPushesClosure(this, currentAppName, currentAppId, currentDevice))
    }


    // Fetches the Firebase instance id asynchronously; only on success is the token, which may be
    // null, stored and checkPushes run again with the same identifiers, while a failed task does
    // nothing.
    internal fun updateToken(currentAppName: String, currentAppId: String, currentDevice: String) {
        val instance = FirebaseInstanceId.getInstance()
        instance.instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (task.isSuccessful) {
                    updateFcmToken.setToken(task.result?.token)
                    checkPushes(currentAppName, currentAppId, currentDevice)
                }
            }
        })
    }

    // Runs without a callback, so its result and errors are not handled here.
    override fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        registerPushes.params(currentAppName, currentAppId, currentDevice)
            .execute()
    }

    // Runs without a callback, like registerPushes.
    override fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        updatePushes.params(currentAppName, currentAppId, currentDevice)
            .execute()
    }

    private fun checkUnreadNotifications() {
        getUnreadNotifications.execute(RootPresenterCheckUnreadNotificationsClosure(this))
    }

    internal fun checkMessages() {
        getUserMessages.params(false).execute(RootPresenterCheckMessagesClosure(this))
    }

    internal fun showBadge(badgeType: BadgeType) {
        badgesToShow.add(badgeType)
        updateBadges()
    }

    internal fun hideBadge(badgeType: BadgeType) {
        badgesToShow.remove(badgeType)
        updateBadges()
    }

    // Set entries are filtered by features: with {REPORTS, NOTIFICATIONS}, isShowReports false and
    // isPushAvailable true, the report badge is hidden and the notification badge is shown.
    private fun updateBadges() {
        val showCmsMessageBadge = badgesToShow.contains(BadgeType.CMS_MESSAGES)
        val showExpirationBadge = badgesToShow.contains(BadgeType.EXPIRATION)
        val showNotificationBadge = (Features.isShowNotifications() || Features.isPushAvailable())
                && badgesToShow.contains(BadgeType.NOTIFICATIONS)
        val showReportBadge = badgesToShow.contains(BadgeType.REPORTS) && Features.isShowReports()
        ifViewAttached(RootPresenterUpdateBadgesClosure(showCmsMessageBadge, showExpirationBadge, showNotificationBadge, showReportBadge))
    }

    // Polls for events every 4 * 60 * 1000 = 240000 ms.
    override fun startBackgroundAvailableEventsUpdate() {
        listenEvents.params(true, 4 * 60 * 1000L).execute()
    }

    // Polls for events every 10 * 1000 = 10000 ms, far more often than in the background.
    override fun startRegularAvailableEventsUpdate() {
        listenEvents.params(true, 10 * 1000L).execute()
    }

}
