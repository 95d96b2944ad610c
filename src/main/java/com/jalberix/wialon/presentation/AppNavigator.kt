/*
 * Routes every screen change through a Conductor Router for the main screen stack, plus a second
 * router, lceRouter, used only for the local expiration alert. initRouters must run before any
 * other method because both routers are lateinit. startApp then installs the splash root if needed
 * and registers a listener that calls update(true) or update(false) on BaseMvpView controllers
 * once each transition completes. The show and goTo methods either push one controller, most with
 * fade handlers, or replace the whole backstack with setRoot. needUpdate is shared between
 * showUnitInfo, which sets it, and the listener, which reads it and resets it.
 */
package com.jalberix.wialon.presentation

import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.commands.CommandController
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesController
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsController
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsController
import com.jalberix.wialon.presentation.geofences.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.geofences.GeoFencesController
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionController
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsController
import com.jalberix.wialon.presentation.geofences.geofencenotification.GeoFenceNotificationController
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.login.SplashController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.main.ShareLocationController
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.notificationdetails.NotificationDetailsController
import com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapController
import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsController
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationEditController
import com.jalberix.wialon.presentation.reports.ReportViewerController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesController
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsController
import com.jalberix.wialon.presentation.settings.maplayers.MapLayersController
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.whatsnew.WhatsNewController

/**
 * Holds no screen state of its own beyond the routers and the needUpdate flag; all backstack state
 * lives in the routers.
 */
class AppNavigator {

  companion object {
    /**
     * Public so the RootController can be found by tag; goToRoot sets it and showReport(itemIds)
     * looks it up.
     */
    const val ROOT_CONTROLLER_TAG = "RootController"
    /**
     * Checked in showLocalExpiredAlert so at most one alert sits on lceRouter.
     */
    private const val LOCAL_EXPIRATION_ALERT_CONTROLLER_TAG = "LocalExpirationAlertController"
    private const val NOTIFICATION_SETTINGS_TAG = "NotificationSettingsController"
    private const val NOTIFICATION_EDI_TAG = "NotificationEditController"
  }

  /**
   * Reading either router before initRouters throws UninitializedPropertyAccessException.
   */
  private lateinit var router: Router
  private lateinit var lceRouter: Router
  var currentController: Controller? = null
  var fromController: Class<*>? = null
  /**
   * Starts true and is false only between showUnitInfo(isNeedUpdateOnBack = false) and the next
   * completed change from UnitController to RootController.
   */
  var needUpdate = true

  fun initRouters(router: Router, lceRouter: Router) {
    this.router = router
    this.lceRouter = lceRouter
  }

  fun startApp() {
    // Only sets the splash root when the router has none, so a backstack the router already holds
    // is kept rather than replaced.
    if (!router.hasRootController()) {
      router.setRoot(RouterTransaction.with(SplashController()))
    }
    // Each call to startApp adds another listener, so each later change would run the update logic
    // once per registration.
    router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
      override fun onChangeStarted(
          to: Controller?,
          from: Controller?,
          isPush: Boolean,
          container: ViewGroup,
          handler: ControllerChangeHandler
      ) {
        // unused
      }

      override fun onChangeCompleted(
          to: Controller?,
          from: Controller?,
          isPush: Boolean,
          container: ViewGroup,
          handler: ControllerChangeHandler
      ) {
        // Only BaseMvpView targets are handled; if the incoming controller is anything else, the
        // outgoing one is not told either.
        if (to is BaseMvpView) {

          // Leaving MapLayersController skips both updates, so neither the incoming nor the
          // outgoing screen is refreshed.
          if (from is MapLayersController<*>) return
          // Only a change from UnitController to RootController honours needUpdate. For example,
          // after showUnitInfo(..., isNeedUpdateOnBack = false) and back, RootController gets
          // update(false) and the flag is reset to true, so the next return updates normally.
          if (from !is UnitController) {
            to.update(true)
          } else if (to is RootController) {
            to.update(needUpdate)
            if (!needUpdate) {
              needUpdate = true
            }
          } else {
            to.update(true)
          }

          // The outgoing controller is told update(false) after the incoming one has received its
          // update.
          if (from is BaseMvpView) {
            from.update(false)
          }
        }
      }
    })
  }

  /**
   * Hides the soft keyboard first, so it does not stay open over the pushed screen.
   */
  fun changeVisibility(unitTab: Boolean) {
    hideSoftKeyboard(router.activity)
    // With Conductor's FadeChangeHandler, false on push keeps the previous controller's view
    // attached under the new one.
    router.pushController(
        RouterTransaction.with(ContentVisibilityController(unitTab))
            .popChangeHandler(FadeChangeHandler(true))
            .pushChangeHandler(FadeChangeHandler(false))
    )
  }

  fun showInfoMessages() {
    router.pushController(
        RouterTransaction.with(InfoMessagesController())
            .popChangeHandler(FadeChangeHandler(true))
            .pushChangeHandler(FadeChangeHandler(false))
    )
  }

  fun showWhatsNew() {
    router.pushController(
        RouterTransaction.with(WhatsNewController())
            .popChangeHandler(FadeChangeHandler(true))
            .pushChangeHandler(FadeChangeHandler(false))
    )
  }

  fun showInfoMessageDetails(title: String, message: String, time: Long) {
    router.pushController(
        RouterTransaction.with(InfoMessageDetailsController(title, message, time))
            .popChangeHandler(FadeChangeHandler(true))
            .pushChangeHandler(FadeChangeHandler(false))
    )
  }

  /**
   * needUpdate is written before the push because the change listener reads it only later, when
   * UnitController is left for RootController.
   */
  fun showUnitInfo(unitId: Long, unitName: String, isNeedUpdateOnBack: Boolean = true, unit: UnitModel?) {
    needUpdate = isNeedUpdateOnBack
    hideSoftKeyboard(router.activity)
    router.pushController(
      RouterTransaction.with(UnitController(unitId, unitName, unit))
        .popChangeHandler(FadeChangeHandler(false))
        .pushChangeHandler(FadeChangeHandler(false)))
  }

  fun goToRoot(showTutorial: Boolean = false) {
    // Tagging the root is what lets showReport(itemIds) find it later.
    val rootTransaction = RouterTransaction.with(RootController())
        .tag(ROOT_CONTROLLER_TAG)
    // setRoot discards the whole backstack, including splash or login screens.
    router.setRoot(rootTransaction)

  }

  fun goToSingleLogin(showTutorial: Boolean = false) {
    router.setRoot(RouterTransaction.with(SingleLoginController()))
  }

  fun goToAccountsList(showTutorial: Boolean = false) {
    // Returns early when the bottom of the backstack is already a CommonLoginController, so the
    // login flow is not recreated; an empty backstack proceeds to setRoot.
    if (router.backstack.isNotEmpty() && (router.backstack.first().controller() is CommonLoginController)) return
    router.setRoot(RouterTransaction.with(CommonLoginController(AccountsListController.Companion.StateList.LIST)))
  }

  fun goToAccountsListActiveLogin() {
    // Unlike goToAccountsList, this always replaces the backstack, even if a login screen is
    // already at the bottom.
    router.setRoot(RouterTransaction.with(CommonLoginController(AccountsListController.Companion.StateList.ACTIVE_LOGIN)))
  }

  fun showCommand(unitId: LongArray, commandName: String) {
    router.pushController(
        RouterTransaction.with(CommandController(unitId, commandName))
            .popChangeHandler(FadeChangeHandler(true))
            .pushChangeHandler(FadeChangeHandler(false))
    )
  }

  fun goToHelpView() {
  }

  /**
   * Only hides the keyboard; popping is left to the router's own back handling.
   */
  fun onBackPressed() {
    hideSoftKeyboard(router.activity)
  }

  fun shareLocation(unitsIds: LongArray) {
    router.pushController(
        RouterTransaction.with(ShareLocationController(unitsIds))
            .popChangeHandler(FadeChangeHandler(true))
            .pushChangeHandler(FadeChangeHandler(false))
    )
  }

  /**
   * Pushes a viewer for a report already saved at filePath.
   */
  fun showReport(filePath: String) {
    router.pushController(RouterTransaction.with(ReportViewerController(filePath))
      .pushChangeHandler(FadeChangeHandler(false))
      .popChangeHandler(FadeChangeHandler(true)))
  }

  /**
   * Opens the reports tab on the root screen rather than pushing a viewer.
   */
  fun showReport(itemIds: List<Long?>) {
    // Looked up before popping so the reference is at hand afterwards; this requires the tagged
    // root set by goToRoot to be in the backstack.
    val rootController = router.getControllerWithTag(ROOT_CONTROLLER_TAG)

    if (router.backstack.size > 1) {
      // Pops everything above the bottom entry; with 4 entries, i runs 1..3 and pops three times,
      // leaving only the root.
      for (i in 1 until router.backstack.size) {
        router.popCurrentController()
      }
    }

    (rootController as RootController).changeTab(NavigationMenuItemModel.REPORTS, itemIds)
  }

  fun showNotificationSettings() {
    // The tag lets this screen be found on the router by NOTIFICATION_SETTINGS_TAG.
    router.pushController(RouterTransaction.with(NotificationSettingsController())
            .tag(NOTIFICATION_SETTINGS_TAG)
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
  }

  fun showNotificationEditScreen(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
    // The tag lets this screen be found on the router by NOTIFICATION_EDI_TAG.
    router.pushController(RouterTransaction.with(NotificationEditController(notificationsTemplatesItemModel))
            .tag(NOTIFICATION_EDI_TAG)
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
  }

  fun showNotificationDetailsMap(unitId: Long, unitName: String, lat: Double, lon: Double, notificationName: String, text: String, formattedTime: String?, iconUrl: String) {
    // Coordinates and texts are passed straight through so the map screen can show where the
    // notification fired.
    router.pushController(
      RouterTransaction.with(
        NotificationDetailsMapController(unitId, unitName, lat, lon, notificationName, text, formattedTime, iconUrl))
        .popChangeHandler(FadeChangeHandler(true))
        .pushChangeHandler(FadeChangeHandler(false)))
  }

  fun showNotificationDetails(unitId: Long, unitName: String, notificationName: String, text: String, formattedTime: String?, iconUrl: String) {
    router.pushController(RouterTransaction.with(
      NotificationDetailsController(unitName, notificationName, text, formattedTime, iconUrl))
      .popChangeHandler(FadeChangeHandler(true))
      .pushChangeHandler(FadeChangeHandler(false)))
  }

  fun goToDashboardGeoFences(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
    // These dashboard drill-downs use FadeChangeHandler(false) for both push and pop, keeping the
    // underlying view attached.
    router.pushController(
        RouterTransaction.with(
          DashboardGeoFencesController(items))
          .popChangeHandler(FadeChangeHandler(false))
          .pushChangeHandler(FadeChangeHandler(false)))
  }

  fun goToDashboardMotionStateUnits(type: UnitStatus?, units: List<UnitModel>) {
    router.pushController(
        RouterTransaction.with(
          MotionStateUnitsController(type, units))
          .popChangeHandler(FadeChangeHandler(false))
          .pushChangeHandler(FadeChangeHandler(false)))
  }

  fun goToDashboardGeoFenceUnits(geoFence : GeoFenceWithVisibleState,
                                 units: List<UnitModel>) {
    router.pushController(
      RouterTransaction.with(
        GeoFencesUnitsController(geoFence, units))
        .popChangeHandler(FadeChangeHandler(false))
        .pushChangeHandler(FadeChangeHandler(false)))
  }

  fun goToLoginScreen( isActiveLogin: Boolean = false) {
    // Pushes rather than setting the root, so back returns to the previous screen; isActiveLogin
    // selects ACTIVE_LOGIN, otherwise LIST.
    router.pushController(RouterTransaction.with(CommonLoginController(
      if (isActiveLogin) AccountsListController.Companion.StateList.ACTIVE_LOGIN else AccountsListController.Companion.StateList.LIST)))
  }

  fun showLocalExpiredAlert(message: String) {
    // Uses lceRouter, not the main router; a second call while the alert is shown finds the tag
    // and does nothing.
    if (lceRouter.getControllerWithTag(LOCAL_EXPIRATION_ALERT_CONTROLLER_TAG) == null) {
      lceRouter.pushController(
        RouterTransaction
          .with(LocalExpirationAlertController(message))
          .tag(LOCAL_EXPIRATION_ALERT_CONTROLLER_TAG)
      )
    }
  }

  fun <T> showDescription(name: String,
                          description: String?,
                          listener: T,
                          isEditMode: Boolean,
                          resourceId: Long,
                          geoFenceId: Long,
                          isCanCrud: Boolean) where T : Controller, T : EditDescriptionController.EditDescriptionListener {
    // The where-clause guarantees the listener is both a Controller and an
    // EditDescriptionListener; a null description is passed on as an empty string.
    val editDescriptionController = EditDescriptionController<T>(
      name,
      description ?: "",
      listener,
      isEditMode,
      resourceId,
      geoFenceId,
      isCanCrud
    )
    router.pushController(RouterTransaction.with(editDescriptionController)
      .pushChangeHandler(FadeChangeHandler(false))
      .popChangeHandler(FadeChangeHandler(true)))
  }

  fun editGeoFence(listener: GeoFencesController?,
                   geoFence: GeoFenceWithVisibleState?,
                   mapPosition: MapCameraPosition? = null,
                   canCrudNotification: Boolean = false,
                   isFromLongTapMenu: Boolean = false) {
    // mapPosition is taken third but passed last to GeoFenceDetailsController; a null listener or
    // geoFence is forwarded as is.
    router.pushController(RouterTransaction.with(GeoFenceDetailsController(
      listener,
      geoFence,
      canCrudNotification,
      isFromLongTapMenu,
      mapPosition))
      .pushChangeHandler(FadeChangeHandler(false))
      .popChangeHandler(FadeChangeHandler(true)))
  }

  fun createGeoFenceNotification(geoFence: GeoFenceWithVisibleState?) {
    // The second argument is always null from this entry point.
    router.pushController(RouterTransaction.with(GeoFenceNotificationController(geoFence, null))
      .pushChangeHandler(FadeChangeHandler(false))
      .popChangeHandler(FadeChangeHandler(true)))
  }


}
