/*
 * Declares the per-activity Dagger subcomponent that hands out presenters and injects a few
 * Android-side objects. It is obtained from AppComponent.createActivityComponent() and receives an
 * ActivityModule and a NavigatorModule through its builder. After that it resolves each requested
 * type from those two modules together with the bindings of the parent AppComponent graph. So the
 * Activity, the AccountRepository built from it and the two navigators come from the modules
 * supplied here, while app-wide singletons come from the parent. Once build() has returned, the
 * presenter accessors and inject methods can be called repeatedly on the same instance.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.di.module.ActivityModule
import com.jalberix.wialon.di.module.NavigatorModule
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.LocalExpirationAlertController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.MainPresenter
import com.jalberix.wialon.presentation.commands.CommandPresenter
import com.jalberix.wialon.presentation.commands.CommandsListPresenter
import com.jalberix.wialon.presentation.dashboard.DashboardPresenter
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesPresenter
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsPresenter
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsPresenter
import com.jalberix.wialon.presentation.geofences.GeoFencesPresenter
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionPresenter
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsPresenter
import com.jalberix.wialon.presentation.geofences.geofencenotification.GeoFenceNotificationPresenter
import com.jalberix.wialon.presentation.login.CommonLoginPresenter
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.login.SingleLoginPresenter
import com.jalberix.wialon.presentation.login.SplashPresenter
import com.jalberix.wialon.presentation.login.account.AccountsListPresenter
import com.jalberix.wialon.presentation.main.MainContentPresenter
import com.jalberix.wialon.presentation.main.ShareLocationPresenter
import com.jalberix.wialon.presentation.main.groups.GroupsPresenter
import com.jalberix.wialon.presentation.main.units.UnitPresenter
import com.jalberix.wialon.presentation.main.units.UnitsListPresenter
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryPresenter
import com.jalberix.wialon.presentation.main.units.info.UnitInfoPresenter
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityPresenter
import com.jalberix.wialon.presentation.map.MapPresenter
import com.jalberix.wialon.presentation.map.base.BaseMapPresenter
import com.jalberix.wialon.presentation.notifications.NotificationPresenter
import com.jalberix.wialon.presentation.notifications.notificationdetails.NotificationDetailsPresenter
import com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapPresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsPresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationEditPresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationsTriggerTypePresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.SelectUnitsPresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeGeoFencePresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeParamInMessagePresenter
import com.jalberix.wialon.presentation.reports.ItemsPresenter
import com.jalberix.wialon.presentation.reports.ReportViewerPresenter
import com.jalberix.wialon.presentation.reports.ReportsPresenter
import com.jalberix.wialon.presentation.reports.TemplatesPresenter
import com.jalberix.wialon.presentation.root.RootPresenter
import com.jalberix.wialon.presentation.settings.SettingsPresenter
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsPresenter
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesPresenter
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsPresenter
import com.jalberix.wialon.presentation.settings.logout.LogoutPresenter
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortPresenter
import com.jalberix.wialon.presentation.support.views.AddressTextView
import com.jalberix.wialon.presentation.whatsnew.WhatsNewPresenter

import dagger.Subcomponent

@ActivityContext
@Subcomponent(modules = [ActivityModule::class, NavigatorModule::class])
interface ActivityComponent {
    val rootPresenter: RootPresenter
    val loginPresenter: SingleLoginPresenter
    val geoFenceDetailsPresenter: GeoFenceDetailsPresenter
    val geoFencesPresenter: GeoFencesPresenter //geo-fences
    val geoFenceNotificationPresenter: GeoFenceNotificationPresenter
    val editDescriptionPresenter: EditDescriptionPresenter
    val notificationPresenter: NotificationPresenter // Notifications
    val notificationDetailsPresenter: NotificationDetailsPresenter
    val notificationDetailsMapPresenter: NotificationDetailsMapPresenter
    val notificationSettingsPresenter: NotificationSettingsPresenter
    val triggerTypeGeoFencePresenter: TriggerTypeGeoFencePresenter
    val notificationsTriggerTypePresenter: NotificationsTriggerTypePresenter
    val triggerTypeMessageInParamPresenter: TriggerTypeParamInMessagePresenter
    val notificationEditPresenter: NotificationEditPresenter
    val selectUnitsPresenter: SelectUnitsPresenter
    val reportsPresenter: ReportsPresenter
    val templatesPresenter: TemplatesPresenter
    val itemsPresenter: ItemsPresenter
    val reportViewerPresenter: ReportViewerPresenter
    fun commandsPresenter(): CommandPresenter //commands
    val commandsListPresenter: CommandsListPresenter
    val contentVisibilityPresenter: ContentVisibilityPresenter
    val mapPresenter: MapPresenter // maps
    val mainPresenter: MainPresenter
    val mainContentPresenter: MainContentPresenter
    val shareLocationPresenter: ShareLocationPresenter
    val activeScreenSettingsPresenter: ActiveScreenSettingsPresenter //settings

    val navigationMenuSortPresenter: NavigationMenuSortPresenter
    fun inject(c: MainActivity)
    fun inject(c: AddressTextView)
    fun inject(c: LocalExpirationAlertController)
    fun inject(c: SingleLoginController)
    fun unitHistoryPresenter(): UnitHistoryPresenter
    /**
     * Returns the AppNavigator instance that was passed into NavigatorModule rather than a fresh
     * one, because NavigatorModule.provideAppNavigator only returns its constructor argument.
     */
    fun appNavigator(): AppNavigator
    fun groupsPresenter(): GroupsPresenter
    fun commonLoginPresenter(): CommonLoginPresenter
    fun baseMapPresenter(): BaseMapPresenter
    fun splashPresenter(): SplashPresenter
    val whatsNewPresenter: WhatsNewPresenter
    fun unitsListPresenter(): UnitsListPresenter
    val unitPresenter: UnitPresenter
    val unitInfoPresenter: UnitInfoPresenter
    fun dashboardPresenter(): DashboardPresenter
    fun dashboardGeoFencesPresenter(): DashboardGeoFencesPresenter
    fun geoFencesUnitsPresenter(): GeoFencesUnitsPresenter
    fun motionStateUnitsPresenter(): MotionStateUnitsPresenter
    fun infoMessagesPresenter(): InfoMessagesPresenter
    fun infoMessageDetailsPresenter(): InfoMessageDetailsPresenter
    fun settingsPresenter(): SettingsPresenter
    fun logoutPresenter(): LogoutPresenter
    fun accountsListPresenter(): AccountsListPresenter

    /**
     * Both module setters must be called before build(), because ActivityModule and
     * NavigatorModule take constructor arguments and Dagger cannot create them itself. A typical
     * chain is
     * createActivityComponent().activityModule(ActivityModule(activity)).navigatorModule(NavigatorModule(navigator,
     * intentNavigator)).build().
     */
    @Subcomponent.Builder
    interface Builder {
        /**
         * A later call replaces the module given by an earlier one.
         */
        fun activityModule(activityModule: ActivityModule): Builder
        fun navigatorModule(navigatorModule: NavigatorModule): Builder
        /**
         * Throws IllegalStateException if either module setter was skipped; each call returns a
         * new ActivityComponent, so objects scoped to one build are not shared with another.
         */
        fun build(): ActivityComponent
    }
}
