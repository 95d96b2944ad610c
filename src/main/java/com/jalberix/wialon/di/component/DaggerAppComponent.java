/*
 * Assembles the application's object graph with Dagger. A builder collects four modules and passes
 * them to a private constructor, whose initialize step wraps every app-wide data source and
 * repository in a lazily created, cached provider. Two inner component classes, one for activities
 * and one for the push service, read those providers through the outer instance, so they share its
 * singletons. On every call they construct fresh use cases, presenters and field injections from
 * them. Every provider must be assigned in initialize before any public method runs, and nothing
 * below the app level caches what it builds.
 */
package com.jalberix.wialon.di.component;

import android.content.Context;

import com.google.common.collect.ImmutableSet;
import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.data.repository.history.HistoryRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.data.updater.PeriodicWorker;
import com.jalberix.wialon.di.module.ActivityModule;
import com.jalberix.wialon.di.module.ActivityModule_ProvideAccountRepositoryFactory;
import com.jalberix.wialon.di.module.ActivityModule_ProvidesActivityFactory;
import com.jalberix.wialon.di.module.AppModule;
import com.jalberix.wialon.di.module.AppModule_ProvideContextFactory;
import com.jalberix.wialon.di.module.DataSourceModule;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideAddressCacheFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideBatchRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideCommandLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideCommandsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideEventsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideExpirationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideExpirationMessageRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideGeoFenceRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideGeoFencesCacheFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideGisRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideHistoryRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideItemLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideItemRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideLocalCreatorFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideLocationProviderFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideMigrationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideNotificationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideNotificationRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideRemoteCreatorFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideReportsLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideReportsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideSessionLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideSessionRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideUserMessagesLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideWhatsNewLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideappSettingsLocalFactory;
import com.jalberix.wialon.di.module.EventFactoryModule;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventFactoryFactory;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventObservableFactory;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventSubscriberFactory;
import com.jalberix.wialon.di.module.NavigatorModule;
import com.jalberix.wialon.di.module.NavigatorModule_ProvideAppNavigatorFactory;
import com.jalberix.wialon.di.module.NavigatorModule_ProvideIntentNavigatorFactory;
import com.jalberix.wialon.di.module.RepositoriesModule;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAnalyticsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAppSettingsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAuthRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideBatchRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideCommandRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideEventsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideExpirationMessageRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideGeoFenceRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideGisRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideHistoryRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideItemRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideItemStateFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideLocationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideMigrationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideNotificationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvidePeriodicWorkerFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideReportsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideSettingsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideUserMessageseRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_WhatsNewRepositoryFactory;
import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AddNewUnits;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.ApplyAppSettings;
import com.jalberix.wialon.domain.interactor.CanChangeServer;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration;
import com.jalberix.wialon.domain.interactor.CheckRateMeDialog;
import com.jalberix.wialon.domain.interactor.CheckWhatsNew;
import com.jalberix.wialon.domain.interactor.ClearNewUnits;
import com.jalberix.wialon.domain.interactor.CreateLocatorUrl;
import com.jalberix.wialon.domain.interactor.GetAddress;
import com.jalberix.wialon.domain.interactor.GetAllUnits;
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState;
import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure;
import com.jalberix.wialon.domain.interactor.GetGroupedUnitsWithState;
import com.jalberix.wialon.domain.interactor.GetHardwareType;
import com.jalberix.wialon.domain.interactor.GetIsNotificationEnabledByUser;
import com.jalberix.wialon.domain.interactor.GetLaterCount;
import com.jalberix.wialon.domain.interactor.GetParametersMessages;
import com.jalberix.wialon.domain.interactor.GetReportsSettings;
import com.jalberix.wialon.domain.interactor.GetResourceMeasure;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.GetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.GetUnitTrack;
import com.jalberix.wialon.domain.interactor.GetUnitWithState;
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates;
import com.jalberix.wialon.domain.interactor.GetUser;
import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.IsFontScaleEventSent;
import com.jalberix.wialon.domain.interactor.IsNewUnitsAvailable;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.LoadHistoryEvents;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.LoadTrack;
import com.jalberix.wialon.domain.interactor.NotificationsTabEnabled;
import com.jalberix.wialon.domain.interactor.PostInitialization;
import com.jalberix.wialon.domain.interactor.ResolveAddress;
import com.jalberix.wialon.domain.interactor.SaveVersionCodeToSkip;
import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchUnits;
import com.jalberix.wialon.domain.interactor.SetDateOfLocalExpirationAlertShown;
import com.jalberix.wialon.domain.interactor.SetIsFirstStart;
import com.jalberix.wialon.domain.interactor.SetIsNotificationEnabledByUser;
import com.jalberix.wialon.domain.interactor.SetIsScaleFActorEventSent;
import com.jalberix.wialon.domain.interactor.SetNeverShowRateDialog;
import com.jalberix.wialon.domain.interactor.SetRateLaterDate;
import com.jalberix.wialon.domain.interactor.SetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.ShouldShowAppUpdateDialog;
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization;
import com.jalberix.wialon.domain.interactor.UpdateMonitoringGroups;
import com.jalberix.wialon.domain.interactor.UpdateMonitoringUnits;
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo;
import com.jalberix.wialon.domain.interactor.auth.AddAccount;
import com.jalberix.wialon.domain.interactor.auth.CheckSession;
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken;
import com.jalberix.wialon.domain.interactor.auth.GetAccounts;
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.Login;
import com.jalberix.wialon.domain.interactor.auth.Logout;
import com.jalberix.wialon.domain.interactor.auth.RemoveAccount;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount_Factory;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount_MembersInjector;
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand;
import com.jalberix.wialon.domain.interactor.commands.GetCommand;
import com.jalberix.wialon.domain.interactor.commands.GetCommandsList;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes;
import com.jalberix.wialon.domain.interactor.feedbackinfo.GetFeedbackInfo;
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility;
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.CreateGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesWithVisibility;
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails;
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFenceDescription;
import com.jalberix.wialon.domain.interactor.localexpiration.GetLocalExpirationInfo;
import com.jalberix.wialon.domain.interactor.localexpiration.GetWialonLocalExpiredDate;
import com.jalberix.wialon.domain.interactor.location.GetLocation;
import com.jalberix.wialon.domain.interactor.location.ListenLocation;
import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems;
import com.jalberix.wialon.domain.interactor.menu.SetNavigationMenuItems;
import com.jalberix.wialon.domain.interactor.migration.IsMigrationNeeded;
import com.jalberix.wialon.domain.interactor.migration.MigrateSettingsIfNeeded;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringGroupIds;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringUnitIds;
import com.jalberix.wialon.domain.interactor.monitoring.IsHostingMonitoringMode;
import com.jalberix.wialon.domain.interactor.monitoring.SetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification;
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotification;
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification;
import com.jalberix.wialon.domain.interactor.notifications.GetAccountBaseUrl;
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications;
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead;
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemoved;
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemovedExcept;
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmMessage;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification;
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes;
import com.jalberix.wialon.domain.interactor.reports.CheckReport;
import com.jalberix.wialon.domain.interactor.reports.GenerateReport;
import com.jalberix.wialon.domain.interactor.reports.GetReport;
import com.jalberix.wialon.domain.interactor.reports.GetTemplates;
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting;
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages;
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead;
import com.jalberix.wialon.domain.repository.AccountRepository;
import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.EventsRepository;
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository;
import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.GisRepository;
import com.jalberix.wialon.domain.repository.HistoryRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ItemStateRepository;
import com.jalberix.wialon.domain.repository.LocationRepository;
import com.jalberix.wialon.domain.repository.MigrationRepository;
import com.jalberix.wialon.domain.repository.NotificationRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.SettingsRepository;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;
import com.jalberix.wialon.domain.repository.WhatsNewRepository;
import com.jalberix.wialon.fcm.PushService;
import com.jalberix.wialon.fcm.PushService_MembersInjector;
import com.jalberix.wialon.initializer.AnalyticsInitializer;
import com.jalberix.wialon.initializer.AppInitializer;
import com.jalberix.wialon.initializer.BuildPropertiesInitializer;
import com.jalberix.wialon.initializer.FeaturesInitializer;
import com.jalberix.wialon.initializer.Initializer;
import com.jalberix.wialon.local.di.LocalCreator;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.LocalExpirationAlertController;
import com.jalberix.wialon.presentation.LocalExpirationAlertController_MembersInjector;
import com.jalberix.wialon.presentation.MainActivity;
import com.jalberix.wialon.presentation.MainPresenter;
import com.jalberix.wialon.presentation.commands.CommandPresenter;
import com.jalberix.wialon.presentation.commands.CommandsListPresenter;
import com.jalberix.wialon.presentation.dashboard.DashboardPresenter;
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesPresenter;
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsPresenter;
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsPresenter;
import com.jalberix.wialon.presentation.geofences.GeoFencesPresenter;
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionPresenter;
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsPresenter;
import com.jalberix.wialon.presentation.geofences.geofencenotification.GeoFenceNotificationPresenter;
import com.jalberix.wialon.presentation.login.CommonLoginPresenter;
import com.jalberix.wialon.presentation.login.SingleLoginController;
import com.jalberix.wialon.presentation.login.SingleLoginPresenter;
import com.jalberix.wialon.presentation.login.SplashPresenter;
import com.jalberix.wialon.presentation.login.account.AccountsListPresenter;
import com.jalberix.wialon.presentation.main.MainContentPresenter;
import com.jalberix.wialon.presentation.main.ShareLocationPresenter;
import com.jalberix.wialon.presentation.main.groups.GroupsPresenter;
import com.jalberix.wialon.presentation.main.units.UnitPresenter;
import com.jalberix.wialon.presentation.main.units.UnitsListPresenter;
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryPresenter;
import com.jalberix.wialon.presentation.main.units.info.UnitInfoPresenter;
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityPresenter;
import com.jalberix.wialon.presentation.map.MapPresenter;
import com.jalberix.wialon.presentation.map.base.BaseMapPresenter;
import com.jalberix.wialon.presentation.notifications.NotificationPresenter;
import com.jalberix.wialon.presentation.notifications.notificationdetails.NotificationDetailsPresenter;
import com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapPresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsPresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationEditPresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationsTriggerTypePresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.SelectUnitsPresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeGeoFencePresenter;
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeParamInMessagePresenter;
import com.jalberix.wialon.presentation.reports.ItemsPresenter;
import com.jalberix.wialon.presentation.reports.ReportViewerPresenter;
import com.jalberix.wialon.presentation.reports.ReportsPresenter;
import com.jalberix.wialon.presentation.reports.TemplatesPresenter;
import com.jalberix.wialon.presentation.root.RootPresenter;
import com.jalberix.wialon.presentation.settings.SettingsPresenter;
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsPresenter;
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesPresenter;
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsPresenter;
import com.jalberix.wialon.presentation.settings.logout.LogoutPresenter;
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortPresenter;
import com.jalberix.wialon.presentation.support.views.AddressTextView;
import com.jalberix.wialon.presentation.support.views.AddressTextViewPresenter;
import com.jalberix.wialon.presentation.support.views.AddressTextView_MembersInjector;
import com.jalberix.wialon.presentation.whatsnew.WhatsNewPresenter;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Root component holding one cached provider per app-wide dependency. Callers obtain it only
 * through builder(), get the analytics repository or an AppInitializer directly, and open activity
 * or service components whose objects draw on the same singletons. Two instances built separately
 * do not share anything, because each owns its own set of DoubleCheck providers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Application context provider and the root of the graph. The analytics repository, the
   * LocalCreator and the settings repository are all built from it, so it is the first field
   * assigned in initialize.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Shared builder of local storage sources. Every *Local provider and the LocationProvider
   * receive this provider, so once it has resolved, they all draw on one cached LocalCreator,
   * which in turn depends on the context.
   */
  private Provider<LocalCreator> provideLocalCreatorProvider;

  /**
   * Local GIS source, typed GisLocal despite the address-cache name. Both the GIS repository and
   * the session repository read it, so they see the same cached instance.
   */
  private Provider<GisLocal> provideAddressCacheProvider;

  /**
   * Shared builder of remote sources. Its factory takes only the data source module, no context,
   * and every *Remote provider is built from it.
   */
  private Provider<RemoteCreator> provideRemoteCreatorProvider;

  /**
   * Remote GIS source. The GIS repository is its only consumer here.
   */
  private Provider<GisRemote> provideGisRemoteProvider;

  /**
   * Local session source. It is passed to more repositories than any other data source in
   * initialize, including the GIS, geofence, item, session, expiration, notification, settings,
   * batch, command, reports, events and history repositories.
   */
  private Provider<SessionLocal> provideSessionLocalProvider;

  /**
   * The single EventFactory behind both the EventObservable and the EventSubscriber providers.
   * Once resolved, the publishing side and the subscribing side are made from one shared instance.
   */
  private Provider<EventFactory> provideEventFactoryProvider;

  /**
   * Event observable handed to many repositories, and also given directly to the reports and main
   * presenters and to the push service.
   */
  private Provider<EventObservable> provideEventObservableProvider;

  private Provider<GisRepository> provideGisRepositoryProvider;

  private Provider<GeoFenceRemote> provideGeoFenceRemoteProvider;

  private Provider<GeoFenceLocal> provideGeoFencesCacheProvider;

  private Provider<GeoFenceRepository> provideGeoFenceRepositoryProvider;

  private Provider<ItemLocal> provideItemLocalProvider;

  private Provider<ItemRemote> provideItemRemoteProvider;

  private Provider<ItemRepository> provideItemRepositoryProvider;

  private Provider<SessionRemote> provideSessionRemoteProvider;

  private Provider<AppSettingsLocal> provideappSettingsLocalProvider;

  private Provider<ReportsLocal> provideReportsLocalProvider;

  /**
   * Holds the SessionRepository under an auth-repository name. Many activity-level use cases take
   * it, and it has one of the widest dependency lists in initialize.
   */
  private Provider<SessionRepository> provideAuthRepositoryProvider;

  /**
   * Event subscriber shared by every presenter that takes one. Because it is cached, all those
   * presenters listen through the same object.
   */
  private Provider<EventSubscriber> provideEventSubscriberProvider;

  /**
   * Periodic worker built from the repositories module alone. The item state repository is its
   * only consumer in this component.
   */
  private Provider<PeriodicWorker> providePeriodicWorkerProvider;

  private Provider<UserMessagesLocal> provideUserMessagesLocalProvider;

  private Provider<BatchRemote> provideBatchRemoteProvider;

  /**
   * Item state repository. ListenEvents and UpdateMonitoringGroups are the use cases built from
   * it, so every presenter that listens for events goes through this one cached instance.
   */
  private Provider<ItemStateRepository> provideItemStateProvider;

  private Provider<AppSettingsRepository> provideAppSettingsRepositoryProvider;

  private Provider<WhatsNewLocal> provideWhatsNewLocalProvider;

  /**
   * What's-new repository. Its factory name lacks the Provide prefix the others use; CheckWhatsNew
   * is its only consumer.
   */
  private Provider<WhatsNewRepository> whatsNewRepositoryProvider;

  private Provider<ExpirationLocal> provideExpirationLocalProvider;

  private Provider<ExpirationRemote> provideExpirationMessageRemoteProvider;

  private Provider<ExpirationInfoRepository> provideExpirationMessageRepositoryProvider;

  /**
   * User messages repository, named with the spelling used by its factory. GetUserMessages and
   * SetMessageRead read it together with the session repository.
   */
  private Provider<UserMessagesRepository> provideUserMessageseRepositoryProvider;

  private Provider<NotificationRemote> provideNotificationRemoteProvider;

  private Provider<NotificationLocal> provideNotificationLocalProvider;

  private Provider<NotificationRepository> provideNotificationRepositoryProvider;

  private Provider<MigrationLocal> provideMigrationLocalProvider;

  private Provider<MigrationRepository> provideMigrationRepositoryProvider;

  private Provider<SettingsRepository> provideSettingsRepositoryProvider;

  private Provider<BatchRepository> provideBatchRepositoryProvider;

  private Provider<CommandRemote> provideCommandsRemoteProvider;

  private Provider<CommandLocal> provideCommandLocalProvider;

  private Provider<CommandRepository> provideCommandRepositoryProvider;

  private Provider<ReportsRemote> provideReportsRemoteProvider;

  private Provider<ReportsRepository> provideReportsRepositoryProvider;

  private Provider<EventsRemote> provideEventsRemoteProvider;

  private Provider<EventsRepository> provideEventsRepositoryProvider;

  /**
   * Holds the LocationProvider data source, built from the LocalCreator like the other local
   * sources, not a location repository.
   */
  private Provider<LocationProvider> provideLocationProvider;

  private Provider<LocationRepository> provideLocationRepositoryProvider;

  private Provider<HistoryRemote> provideHistoryRemoteProvider;

  private Provider<HistoryRepository> provideHistoryRepositoryProvider;

  /**
   * Analytics repository, declared last but assigned second in initialize. The item state and
   * batch repositories receive it as a dependency, so it must already be set when their factories
   * are created.
   */
  private Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

  /**
   * Private, so the only way in is Builder.build, which has already replaced any missing optional
   * module with a default. All four parameters are therefore non-null here.
   */
  private DaggerAppComponent(AppModule appModuleParam, EventFactoryModule eventFactoryModuleParam,
      RepositoriesModule repositoriesModuleParam, DataSourceModule dataSourceModuleParam) {

    // Every provider field is assigned before the constructor returns. No public method can
    // therefore observe an unset field, as long as initialize keeps assigning them all.
    initialize(appModuleParam, eventFactoryModuleParam, repositoriesModuleParam, dataSourceModuleParam);

  }

  /**
   * Entry point for creating the component. The returned builder must be given an AppModule before
   * build() will succeed.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new AnalyticsInitializer on each call around the shared analytics repository. If
   * nothing has called get() on that provider yet, this call creates the repository.
   */
  private AnalyticsInitializer getAnalyticsInitializer() {
    return new AnalyticsInitializer(provideAnalyticsRepositoryProvider.get());
  }

  /**
   * Returns a new three-element ImmutableSet each time. Guava keeps insertion order, so iteration
   * yields the analytics, features and build-properties initializers in that sequence. Only the
   * analytics one depends on the graph; the other two are created with no arguments.
   */
  private Set<Initializer> getSetOfInitializer() {
    return ImmutableSet.of(getAnalyticsInitializer(), new FeaturesInitializer(), new BuildPropertiesInitializer());
  }

  /**
   * Builds the whole app-level provider graph. Each factory's create call captures the current
   * value of the provider fields passed to it, so a field must be assigned before it is used as an
   * argument. If a line moved above one of its dependencies, that factory would receive a null
   * provider and fail once that dependency is requested. Wrapping with DoubleCheck.provider makes
   * each provider create its object on the first get() and return that same object afterwards,
   * under a lock, so every binding here acts as a lazy per-component singleton.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam,
      final EventFactoryModule eventFactoryModuleParam,
      final RepositoriesModule repositoriesModuleParam,
      final DataSourceModule dataSourceModuleParam) {

    // Must come first: the analytics repository, the LocalCreator and the settings repository all
    // take this provider.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));

    // Placed second, right after the context it needs. Later the item state and batch repositories
    // take it, and so does the initializer set.
    this.provideAnalyticsRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideAnalyticsRepositoryFactory.create(
            repositoriesModuleParam, provideContextProvider));

    // The LocalCreator needs the context, and in turn feeds every local source below. That is why
    // it precedes them all.
    this.provideLocalCreatorProvider =
        DoubleCheck.provider(DataSourceModule_ProvideLocalCreatorFactory.create(
            dataSourceModuleParam, provideContextProvider));

    // First local source; the GIS repository and the session repository both take it later.
    this.provideAddressCacheProvider =
        DoubleCheck.provider(DataSourceModule_ProvideAddressCacheFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // The remote creator needs nothing but the module. Placing it here satisfies every *Remote
    // factory that follows.
    this.provideRemoteCreatorProvider =
        DoubleCheck.provider(DataSourceModule_ProvideRemoteCreatorFactory.create(
            dataSourceModuleParam));

    // GIS remote source. It depends only on the remote creator assigned just above.
    this.provideGisRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideGisRemoteFactory.create(
            dataSourceModuleParam, provideRemoteCreatorProvider));

    // Session local source. Assigned before every repository factory below that takes it, from the
    // GIS repository onwards.
    this.provideSessionLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideSessionLocalFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // The event factory needs only its module. It must precede both the observable and the
    // subscriber, which share it.
    this.provideEventFactoryProvider =
        DoubleCheck.provider(EventFactoryModule_ProvideEventFactoryFactory.create(
            eventFactoryModuleParam));

    // Observable side of events, built from the shared factory. Many repositories below take it as
    // their last or near-last argument.
    this.provideEventObservableProvider =
        DoubleCheck.provider(EventFactoryModule_ProvideEventObservableFactory.create(
            eventFactoryModuleParam, provideEventFactoryProvider));

    // The GIS repository combines four inputs: the local GIS source, the remote GIS source,
    // session local and the event observable. All four are already assigned at this point.
    this.provideGisRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideGisRepositoryFactory.create(
            repositoriesModuleParam, provideAddressCacheProvider, provideGisRemoteProvider,
            provideSessionLocalProvider, provideEventObservableProvider));

    // Geofence remote source, later reused by the session, item state, reports and geofence
    // repositories.
    this.provideGeoFenceRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideGeoFenceRemoteFactory.create(
            dataSourceModuleParam, provideRemoteCreatorProvider));

    // Local geofence source, created from the same LocalCreator as the other caches. The session,
    // item state and batch repositories read it as well as the geofence repository.
    this.provideGeoFencesCacheProvider =
        DoubleCheck.provider(DataSourceModule_ProvideGeoFencesCacheFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // Arguments follow the factory's create signature (session local, observable, remote, cache),
    // not the order in which those fields were assigned. Swapping two providers of different types
    // would not compile, but the positions must still match create.
    this.provideGeoFenceRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideGeoFenceRepositoryFactory.create(
            repositoriesModuleParam, provideSessionLocalProvider, provideEventObservableProvider,
            provideGeoFenceRemoteProvider, provideGeoFencesCacheProvider));

    // Local item source. The item, session, item state, batch, events and history repositories all
    // take it.
    this.provideItemLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideItemLocalFactory.create(dataSourceModuleParam,
            provideLocalCreatorProvider));

    // Remote item source. Besides the item repository, the session, item state, notification,
    // batch and reports repositories also read it.
    this.provideItemRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideItemRemoteFactory.create(dataSourceModuleParam,
            provideRemoteCreatorProvider));

    // Item repository built from the local and remote item sources, session local and the
    // observable. It must follow all four.
    this.provideItemRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideItemRepositoryFactory.create(
            repositoriesModuleParam, provideItemLocalProvider, provideItemRemoteProvider,
            provideSessionLocalProvider, provideEventObservableProvider));

    // Session remote source, read by the session, item state and batch repositories.
    this.provideSessionRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideSessionRemoteFactory.create(
            dataSourceModuleParam, provideRemoteCreatorProvider));

    // Local app settings source, named with a lower-case a as it stands. It feeds the session,
    // item state, app settings, notification, settings and batch repositories.
    this.provideappSettingsLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideappSettingsLocalFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // Local reports source. It must exist before the session repository, which takes it, as well
    // as before the reports repository.
    this.provideReportsLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideReportsLocalFactory.create(dataSourceModuleParam,
            provideLocalCreatorProvider));

    // Session repository with ten inputs: session local and remote, item remote and local, app
    // settings local, the GIS cache, the geofence cache, reports local, the observable and
    // geofence remote. Every one of them is assigned above. This is the line most likely to break
    // if earlier assignments are reordered.
    this.provideAuthRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideAuthRepositoryFactory.create(
            repositoriesModuleParam, provideSessionLocalProvider, provideSessionRemoteProvider,
            provideItemRemoteProvider, provideItemLocalProvider, provideappSettingsLocalProvider,
            provideAddressCacheProvider, provideGeoFencesCacheProvider, provideReportsLocalProvider,
            provideEventObservableProvider, provideGeoFenceRemoteProvider));

    this.provideEventSubscriberProvider =
        DoubleCheck.provider(EventFactoryModule_ProvideEventSubscriberFactory.create(
            eventFactoryModuleParam, provideEventFactoryProvider));

    // The periodic worker takes only the repositories module, so it could sit anywhere before the
    // item state repository.
    this.providePeriodicWorkerProvider =
        DoubleCheck.provider(RepositoriesModule_ProvidePeriodicWorkerFactory.create(
            repositoriesModuleParam));

    // Local user messages source, used by the item state, user messages and batch repositories.
    this.provideUserMessagesLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideUserMessagesLocalFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // Remote batch source. It must precede the item state, settings, batch, reports and events
    // repositories, which all take it.
    this.provideBatchRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideBatchRemoteFactory.create(dataSourceModuleParam,
            provideRemoteCreatorProvider));

    // Item state repository with twelve inputs, including the periodic worker and the analytics
    // repository. Those two, along with the batch remote and user messages local assigned just
    // before, are why this line cannot move up.
    this.provideItemStateProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideItemStateFactory.create(repositoriesModuleParam,
            providePeriodicWorkerProvider, provideSessionLocalProvider, provideUserMessagesLocalProvider,
            provideSessionRemoteProvider, provideappSettingsLocalProvider, provideItemLocalProvider,
            provideItemRemoteProvider, provideBatchRemoteProvider, provideEventObservableProvider,
            provideGeoFencesCacheProvider, provideGeoFenceRemoteProvider,
            provideAnalyticsRepositoryProvider));

    this.provideAppSettingsRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideAppSettingsRepositoryFactory.create(
            repositoriesModuleParam, provideappSettingsLocalProvider));

    this.provideWhatsNewLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideWhatsNewLocalFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // What's-new repository built on its own local source from the line above.
    this.whatsNewRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_WhatsNewRepositoryFactory.create(
            repositoriesModuleParam, provideWhatsNewLocalProvider));

    // Local expiration source, built from the LocalCreator.
    this.provideExpirationLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideExpirationLocalFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // Remote expiration source, built from the RemoteCreator.
    this.provideExpirationMessageRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideExpirationMessageRemoteFactory.create(
            dataSourceModuleParam, provideRemoteCreatorProvider));

    // The expiration repository takes session local, both expiration sources and the observable.
    // CheckAccountExpiration is the only use case built from it.
    this.provideExpirationMessageRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideExpirationMessageRepositoryFactory.create(
            repositoriesModuleParam, provideSessionLocalProvider, provideExpirationLocalProvider,
            provideExpirationMessageRemoteProvider, provideEventObservableProvider));

    // The user messages repository needs only its local source and the observable.
    this.provideUserMessageseRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideUserMessageseRepositoryFactory.create(
            repositoriesModuleParam, provideUserMessagesLocalProvider, provideEventObservableProvider));

    // Remote notification source. It is read by the notification repository and also by the batch
    // repository further down.
    this.provideNotificationRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideNotificationRemoteFactory.create(
            dataSourceModuleParam, provideRemoteCreatorProvider));

    this.provideNotificationLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideNotificationLocalFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // The notification repository combines six inputs: notification remote, item remote, session
    // local, app settings local, notification local and the observable.
    this.provideNotificationRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideNotificationRepositoryFactory.create(
            repositoriesModuleParam, provideNotificationRemoteProvider, provideItemRemoteProvider,
            provideSessionLocalProvider, provideappSettingsLocalProvider,
            provideNotificationLocalProvider, provideEventObservableProvider));

    // Local migration source, built from the LocalCreator.
    this.provideMigrationLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideMigrationLocalFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // Migration repository built from the migration source and the local notification source. Both
    // are set just above.
    this.provideMigrationRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideMigrationRepositoryFactory.create(
            repositoriesModuleParam, provideMigrationLocalProvider, provideNotificationLocalProvider));

    // The settings repository is the only repository besides analytics that takes the context
    // directly. It also takes session local, app settings local, the observable and batch remote.
    this.provideSettingsRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideSettingsRepositoryFactory.create(
            repositoriesModuleParam, provideContextProvider, provideSessionLocalProvider,
            provideappSettingsLocalProvider, provideEventObservableProvider,
            provideBatchRemoteProvider));

    // The batch repository has eleven inputs and reaches across several features: items, sessions,
    // user messages, notifications and geofences, plus the observable and analytics. It must
    // follow all of their assignments.
    this.provideBatchRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideBatchRepositoryFactory.create(
            repositoriesModuleParam, provideBatchRemoteProvider, provideItemLocalProvider,
            provideItemRemoteProvider, provideSessionLocalProvider, provideappSettingsLocalProvider,
            provideSessionRemoteProvider, provideUserMessagesLocalProvider,
            provideNotificationRemoteProvider, provideGeoFencesCacheProvider,
            provideEventObservableProvider, provideAnalyticsRepositoryProvider));

    // Remote command source, built from the RemoteCreator.
    this.provideCommandsRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideCommandsRemoteFactory.create(
            dataSourceModuleParam, provideRemoteCreatorProvider));

    // Local command source, built from the LocalCreator.
    this.provideCommandLocalProvider =
        DoubleCheck.provider(DataSourceModule_ProvideCommandLocalFactory.create(dataSourceModuleParam,
            provideLocalCreatorProvider));

    // The command repository takes the command remote and local sources plus session local.
    this.provideCommandRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideCommandRepositoryFactory.create(
            repositoriesModuleParam, provideCommandsRemoteProvider, provideCommandLocalProvider,
            provideSessionLocalProvider));

    // Remote reports source, built from the RemoteCreator.
    this.provideReportsRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideReportsRemoteFactory.create(
            dataSourceModuleParam, provideRemoteCreatorProvider));

    // The reports repository takes seven inputs: its remote and local sources, session local,
    // geofence remote, batch remote, item remote and the observable.
    this.provideReportsRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideReportsRepositoryFactory.create(
            repositoriesModuleParam, provideReportsRemoteProvider, provideReportsLocalProvider,
            provideSessionLocalProvider, provideGeoFenceRemoteProvider, provideBatchRemoteProvider,
            provideItemRemoteProvider, provideEventObservableProvider));

    // Remote events source. It is shared by the events repository and the history repository.
    this.provideEventsRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideEventsRemoteFactory.create(dataSourceModuleParam,
            provideRemoteCreatorProvider));

    // The events repository takes events remote, batch remote, item local and session local.
    this.provideEventsRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideEventsRepositoryFactory.create(
            repositoriesModuleParam, provideEventsRemoteProvider, provideBatchRemoteProvider,
            provideItemLocalProvider, provideSessionLocalProvider));

    // LocationProvider built from the LocalCreator, not from the remote creator.
    this.provideLocationProvider =
        DoubleCheck.provider(DataSourceModule_ProvideLocationProviderFactory.create(
            dataSourceModuleParam, provideLocalCreatorProvider));

    // The location repository needs only the LocationProvider and the observable. ListenLocation
    // and GetLocation are the use cases built from it.
    this.provideLocationRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideLocationRepositoryFactory.create(
            repositoriesModuleParam, provideLocationProvider, provideEventObservableProvider));

    // Remote history source, built from the RemoteCreator.
    this.provideHistoryRemoteProvider =
        DoubleCheck.provider(DataSourceModule_ProvideHistoryRemoteFactory.create(
            dataSourceModuleParam, provideRemoteCreatorProvider));

    this.provideHistoryRepositoryProvider =
        DoubleCheck.provider(RepositoriesModule_ProvideHistoryRepositoryFactory.create(
            repositoriesModuleParam, provideEventsRemoteProvider, provideHistoryRemoteProvider,
            provideItemLocalProvider, provideSessionLocalProvider));
  }

  /**
   * Returns the cached analytics repository. Calling this before anything else builds the
   * repository and its context dependency on the spot.
   */
  @Override
  public AnalyticsRepository getAnalyticsRepository() {
    return provideAnalyticsRepositoryProvider.get();
  }

  /**
   * Returns a fresh builder on every call. Because the builder is an inner class, each activity
   * component it builds is tied to this app component's providers.
   */
  @Override
  public ActivityComponent.Builder createActivityComponent() {
    return new ActivityComponentBuilder();
  }

  /**
   * Returns a fresh service builder. It takes no modules, so build() on it cannot fail.
   */
  @Override
  public ServiceComponent.Builder createServiceComponent() {
    return new ServiceComponentBuilder();
  }

  /**
   * Creates a new AppInitializer and a new initializer set on every call. Only the analytics
   * repository inside is shared with the rest of the graph.
   */
  @Override
  public AppInitializer appInitializer() {
    return new AppInitializer(getSetOfInitializer());
  }

  /**
   * Collects the four modules before the component is created. Only the AppModule is mandatory;
   * build() fills in the other three.
   */
  public static final class Builder {
    /**
     * Required module. build() refuses to proceed while this is null.
     */
    private AppModule appModule;

    private EventFactoryModule eventFactoryModule;

    private RepositoriesModule repositoriesModule;

    private DataSourceModule dataSourceModule;

    /**
     * Private so that builder() is the only way to obtain one.
     */
    private Builder() {
    }

    /**
     * Rejects null immediately through checkNotNull, so a null can never reach build(). A second
     * call replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional. If this is never called, build() uses a new EventFactoryModule. Passing null
     * throws instead of falling back to that default.
     */
    public Builder eventFactoryModule(EventFactoryModule eventFactoryModule) {
      this.eventFactoryModule = Preconditions.checkNotNull(eventFactoryModule);
      return this;
    }

    /**
     * Optional. build() substitutes a new RepositoriesModule when none was set; null is rejected
     * here.
     */
    public Builder repositoriesModule(RepositoriesModule repositoriesModule) {
      this.repositoriesModule = Preconditions.checkNotNull(repositoriesModule);
      return this;
    }

    /**
     * Optional. build() substitutes a new DataSourceModule when none was set; null is rejected
     * here.
     */
    public Builder dataSourceModule(DataSourceModule dataSourceModule) {
      this.dataSourceModule = Preconditions.checkNotNull(dataSourceModule);
      return this;
    }

    /**
     * Checks the AppModule, fills in the defaults and creates the component. Example:
     * builder().appModule(m).build() yields a component whose other three modules are new default
     * instances. Each call produces a separate component with its own cached singletons, even when
     * the same modules are passed.
     */
    public AppComponent build() {
      // Throws if appModule was never set. The context, and with it the whole local-storage branch
      // of the graph, comes from this module.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (eventFactoryModule == null) {
        this.eventFactoryModule = new EventFactoryModule();
      }
      if (repositoriesModule == null) {
        this.repositoriesModule = new RepositoriesModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new DataSourceModule();
      }
      // The defaults are written back into the builder's fields. A second build() on the same
      // builder therefore reuses those same default module objects.
      return new DaggerAppComponent(appModule, eventFactoryModule, repositoriesModule, dataSourceModule);
    }
  }

  /**
   * Inner, non-static class, so every DaggerAppComponent.this reference below reads the outer
   * component's cached providers. Each getter constructs a new use case or presenter on every call
   * and nothing is cached at this level; two presenters never share a use case object, only the
   * repositories behind it.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Supplies the AppNavigator and IntentNavigator on every request. The module is asked again
     * each time.
     */
    private final NavigatorModule navigatorModule;

    /**
     * Supplies the activity and the account repository built from it, through
     * getAccountRepository.
     */
    private final ActivityModule activityModule;

    /**
     * Stores the modules as given. The builder has already rejected nulls, so no check is repeated
     * here.
     */
    private ActivityComponentImpl(ActivityModule activityModuleParam,
        NavigatorModule navigatorModuleParam) {

      this.navigatorModule = navigatorModuleParam;
      this.activityModule = activityModuleParam;
    }

    /**
     * Presenter for the address view, combining the GetAddress use case with the shared event
     * subscriber. It is reached only through injectAddressTextView.
     */
    private AddressTextViewPresenter getAddressTextViewPresenter() {
      return new AddressTextViewPresenter(getGetAddress(),
          DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    /**
     * GetAddress receives four repositories: GIS, geofence, item and session. A view that resolves
     * an address can therefore draw on all four, and each one is resolved on first use.
     */
    private GetAddress getGetAddress() {
      return new GetAddress(DaggerAppComponent.this.provideGisRepositoryProvider.get(),
          DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get(), DaggerAppComponent.this.provideItemRepositoryProvider.get(),
          DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private SetDateOfLocalExpirationAlertShown getSetDateOfLocalExpirationAlertShown() {
      return new SetDateOfLocalExpirationAlertShown(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetWialonLocalExpiredDate getGetWialonLocalExpiredDate() {
      return new GetWialonLocalExpiredDate(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * IsFirstStart reads the app settings repository. The root, accounts list and splash
     * presenters each receive their own instance.
     */
    private IsFirstStart getIsFirstStart() {
      return new IsFirstStart(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private GetServerTimeWithZone getGetServerTimeWithZone() {
      return new GetServerTimeWithZone(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private CheckAccountExpiration getCheckAccountExpiration() {
      return new CheckAccountExpiration(DaggerAppComponent.this.provideExpirationMessageRepositoryProvider.get());
    }

    private GetUserMessages getGetUserMessages() {
      return new GetUserMessages(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideUserMessageseRepositoryProvider.get());
    }

    private SetMessageRead getSetMessageRead() {
      return new SetMessageRead(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideUserMessageseRepositoryProvider.get());
    }

    /**
     * CheckPushes receives three repositories: app settings, session and notification. It is
     * passed to the root, settings and notification settings presenters.
     */
    private CheckPushes getCheckPushes() {
      return new CheckPushes(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private RegisterPushes getRegisterPushes() {
      return new RegisterPushes(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private UpdatePushes getUpdatePushes() {
      return new UpdatePushes(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private UpdateFcmToken getUpdateFcmToken() {
      return new UpdateFcmToken(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private GetUnreadNotifications getGetUnreadNotifications() {
      return new GetUnreadNotifications(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    /**
     * MigrateSettingsIfNeeded takes the migration, settings and app settings repositories.
     * Building it can therefore trigger creation of the settings repository and its context
     * dependency.
     */
    private MigrateSettingsIfNeeded getMigrateSettingsIfNeeded() {
      return new MigrateSettingsIfNeeded(DaggerAppComponent.this.provideMigrationRepositoryProvider.get(), DaggerAppComponent.this.provideSettingsRepositoryProvider.get(), DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private GetLocalExpirationInfo getGetLocalExpirationInfo() {
      return new GetLocalExpirationInfo(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * A new AnalyticsPostEvent on every call, each wrapping the same cached analytics repository.
     * Many presenters request one.
     */
    private AnalyticsPostEvent getAnalyticsPostEvent() {
      return new AnalyticsPostEvent(DaggerAppComponent.this.provideAnalyticsRepositoryProvider.get());
    }

    private GetNavigationMenuItems getGetNavigationMenuItems() {
      return new GetNavigationMenuItems(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private UpdateSessionItems getUpdateSessionItems() {
      return new UpdateSessionItems(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private NotificationsTabEnabled getNotificationsTabEnabled() {
      return new NotificationsTabEnabled(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetMonitoringTab getGetMonitoringTab() {
      return new GetMonitoringTab(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private SetMonitoringTab getSetMonitoringTab() {
      return new SetMonitoringTab(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private SearchUnits getSearchUnits() {
      return new SearchUnits(DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    private SearchGroups getSearchGroups() {
      return new SearchGroups(DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    private IsHostingMonitoringMode getIsHostingMonitoringMode() {
      return new IsHostingMonitoringMode(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetMonitoringUnitIds getGetMonitoringUnitIds() {
      return new GetMonitoringUnitIds(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetMonitoringGroupIds getGetMonitoringGroupIds() {
      return new GetMonitoringGroupIds(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private UpdateMonitoringUnits getUpdateMonitoringUnits() {
      // UpdateMonitoringUnits combines the item, batch and session repositories.
      return new UpdateMonitoringUnits(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideBatchRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private UpdateMonitoringGroups getUpdateMonitoringGroups() {
      // UpdateMonitoringGroups takes the item state repository where the unit variant takes the
      // item and batch repositories. The two monitoring updates therefore go through different
      // data paths.
      return new UpdateMonitoringGroups(DaggerAppComponent.this.provideItemStateProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetAllUnitsWithState getGetAllUnitsWithState() {
      // GetAllUnitsWithState reads the item, command and reports repositories.
      return new GetAllUnitsWithState(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideCommandRepositoryProvider.get(), DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private GetUnitTrack getGetUnitTrack() {
      return new GetUnitTrack(DaggerAppComponent.this.provideEventsRepositoryProvider.get());
    }

    private GetUnitWithState getGetUnitWithState() {
      return new GetUnitWithState(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private GetUnitInfoTab getGetUnitInfoTab() {
      return new GetUnitInfoTab(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private SetUnitInfoTab getSetUnitInfoTab() {
      return new SetUnitInfoTab(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private IsReportExecuting getIsReportExecuting() {
      return new IsReportExecuting(DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private GetAllUnits getGetAllUnits() {
      return new GetAllUnits(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private ListenLocation getListenLocation() {
      return new ListenLocation(DaggerAppComponent.this.provideLocationRepositoryProvider.get());
    }

    private GetLocation getGetLocation() {
      return new GetLocation(DaggerAppComponent.this.provideLocationRepositoryProvider.get());
    }

    private CanCrudGeoFences getCanCrudGeoFences() {
      return new CanCrudGeoFences(DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    private CanCrudNotification getCanCrudNotification() {
      return new CanCrudNotification(DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    private GetGroupedUnitsWithState getGetGroupedUnitsWithState() {
      return new GetGroupedUnitsWithState(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideCommandRepositoryProvider.get(), DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    /**
     * PostInitialization takes the session, batch and analytics repositories. Both the accounts
     * list and splash presenters receive one.
     */
    private PostInitialization getPostInitialization() {
      return new PostInitialization(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideBatchRepositoryProvider.get(), DaggerAppComponent.this.provideAnalyticsRepositoryProvider.get());
    }

    /**
     * Asks the activity module for the activity, then asks it for an account repository built from
     * that activity. Nothing is cached, so each call repeats both requests. Example:
     * accountsListPresenter triggers seven of these pairs, for GetAccounts, AddAccount,
     * GetActiveAccount, RemoveAccount, GetAccountToken, SetActiveAccount and Logout.
     */
    private AccountRepository getAccountRepository() {
      AccountRepository result = ActivityModule_ProvideAccountRepositoryFactory.provideAccountRepository(activityModule, ActivityModule_ProvidesActivityFactory.providesActivity(activityModule));

      return result;
    }

    private GetAccounts getGetAccounts() {
      return new GetAccounts(getAccountRepository());
    }

    private AddAccount getAddAccount() {
      return new AddAccount(getAccountRepository());
    }

    /**
     * Login uses the app-level session and analytics repositories, unlike the account use cases
     * around it, which use the activity-level account repository.
     */
    private Login getLogin() {
      return new Login(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideAnalyticsRepositoryProvider.get());
    }

    private GetActiveAccount getGetActiveAccount() {
      return new GetActiveAccount(getAccountRepository());
    }

    /**
     * RemoveAccount needs both the app-level session repository and the activity-level account
     * repository.
     */
    private RemoveAccount getRemoveAccount() {
      return new RemoveAccount(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), getAccountRepository());
    }

    private GetAccountToken getGetAccountToken() {
      return new GetAccountToken(getAccountRepository());
    }

    /**
     * SetActiveAccount is created through its no-argument factory method. Its account repository
     * is then set by field injection before it is returned, so callers never see it without a
     * repository.
     */
    private SetActiveAccount getSetActiveAccount() {
      return injectSetActiveAccount(SetActiveAccount_Factory.newInstance());
    }

    /**
     * Logout, like RemoveAccount, pairs the session repository with an activity-level account
     * repository.
     */
    private Logout getLogout() {
      return new Logout(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), getAccountRepository());
    }

    private GetUser getGetUser() {
      return new GetUser(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private UnregisterPushes getUnregisterPushes() {
      return new UnregisterPushes(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private ApplyAppSettings getApplyAppSettings() {
      return new ApplyAppSettings(DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    private GetIsNotificationEnabledByUser getGetIsNotificationEnabledByUser() {
      return new GetIsNotificationEnabledByUser(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private SetIsNotificationEnabledByUser getSetIsNotificationEnabledByUser() {
      return new SetIsNotificationEnabledByUser(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    /**
     * GetDashboardGeoFences takes five repositories: geofence, item, session, command and reports.
     * The dashboard, dashboard geofences and geofence units presenters each build their own.
     */
    private GetDashboardGeoFences getGetDashboardGeoFences() {
      return new GetDashboardGeoFences(DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get(), DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideCommandRepositoryProvider.get(), DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private GetDashboardConnectionStates getGetDashboardConnectionStates() {
      return new GetDashboardConnectionStates(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideCommandRepositoryProvider.get(), DaggerAppComponent.this.provideReportsRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetDashboardMotionTypes getGetDashboardMotionTypes() {
      return new GetDashboardMotionTypes(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideCommandRepositoryProvider.get(), DaggerAppComponent.this.provideReportsRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetUnitsWithStates getGetUnitsWithStates() {
      return new GetUnitsWithStates(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideCommandRepositoryProvider.get(), DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private IsNewUnitsAvailable getIsNewUnitsAvailable() {
      return new IsNewUnitsAvailable(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    private AddNewUnits getAddNewUnits() {
      return new AddNewUnits(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private ClearNewUnits getClearNewUnits() {
      return new ClearNewUnits(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private LoadHistoryEvents getLoadHistoryEvents() {
      return new LoadHistoryEvents(DaggerAppComponent.this.provideHistoryRepositoryProvider.get());
    }

    private LoadTrack getLoadTrack() {
      return new LoadTrack(DaggerAppComponent.this.provideEventsRepositoryProvider.get());
    }

    private GetReportsSettings getGetReportsSettings() {
      return new GetReportsSettings(DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private CheckSession getCheckSession() {
      return new CheckSession(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private IsMigrationNeeded getIsMigrationNeeded() {
      return new IsMigrationNeeded(DaggerAppComponent.this.provideMigrationRepositoryProvider.get());
    }

    private IsFontScaleEventSent getIsFontScaleEventSent() {
      return new IsFontScaleEventSent(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private SetIsScaleFActorEventSent getSetIsScaleFActorEventSent() {
      return new SetIsScaleFActorEventSent(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private GetCommand getGetCommand() {
      return new GetCommand(DaggerAppComponent.this.provideCommandRepositoryProvider.get(), DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    private ExecuteCommand getExecuteCommand() {
      return new ExecuteCommand(DaggerAppComponent.this.provideCommandRepositoryProvider.get());
    }

    private GetCommandsList getGetCommandsList() {
      return new GetCommandsList(DaggerAppComponent.this.provideCommandRepositoryProvider.get(), DaggerAppComponent.this.provideItemRepositoryProvider.get());
    }

    private CreateLocatorUrl getCreateLocatorUrl() {
      return new CreateLocatorUrl(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GenerateReport getGenerateReport() {
      return new GenerateReport(DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private GetTemplates getGetTemplates() {
      return new GetTemplates(DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private GetReport getGetReport() {
      return new GetReport(DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private CheckReport getCheckReport() {
      return new CheckReport(DaggerAppComponent.this.provideReportsRepositoryProvider.get());
    }

    private UpdateSensorsInfo getUpdateSensorsInfo() {
      return new UpdateSensorsInfo(DaggerAppComponent.this.provideEventsRepositoryProvider.get());
    }

    private GetHardwareType getGetHardwareType() {
      return new GetHardwareType(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private UnitInfoInitialization getUnitInfoInitialization() {
      return new UnitInfoInitialization(DaggerAppComponent.this.provideEventsRepositoryProvider.get());
    }

    private RefreshNotificationMessages getRefreshNotificationMessages() {
      return new RefreshNotificationMessages(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetNextNotificationMessages getGetNextNotificationMessages() {
      return new GetNextNotificationMessages(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetAllNotificationNames getGetAllNotificationNames() {
      return new GetAllNotificationNames(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetNewNotificationMessages getGetNewNotificationMessages() {
      return new GetNewNotificationMessages(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private MarkAllNotificationMessagesAsRead getMarkAllNotificationMessagesAsRead() {
      return new MarkAllNotificationMessagesAsRead(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private MarkNotificationsRemoved getMarkNotificationsRemoved() {
      return new MarkNotificationsRemoved(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private MarkNotificationsRemovedExcept getMarkNotificationsRemovedExcept() {
      return new MarkNotificationsRemovedExcept(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetUnreadNotificationNames getGetUnreadNotificationNames() {
      return new GetUnreadNotificationNames(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetNotificationsTemplates getGetNotificationsTemplates() {
      return new GetNotificationsTemplates(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private EnableNotification getEnableNotification() {
      return new EnableNotification(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private CreateNotification getCreateNotification() {
      return new CreateNotification(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetGeoFences getGetGeoFences() {
      return new GetGeoFences(DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get());
    }

    private GetCurrentResourceMeasure getGetCurrentResourceMeasure() {
      return new GetCurrentResourceMeasure(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private DeleteNotification getDeleteNotification() {
      return new DeleteNotification(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private UpdateNotification getUpdateNotification() {
      return new UpdateNotification(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetParametersMessages getGetParametersMessages() {
      return new GetParametersMessages(DaggerAppComponent.this.provideItemRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private ShouldShowAppUpdateDialog getShouldShowAppUpdateDialog() {
      return new ShouldShowAppUpdateDialog(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private SaveVersionCodeToSkip getSaveVersionCodeToSkip() {
      return new SaveVersionCodeToSkip(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private GetGeoFencesWithVisibility getGetGeoFencesWithVisibility() {
      return new GetGeoFencesWithVisibility(DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private ChangeGeoFenceVisibility getChangeGeoFenceVisibility() {
      return new ChangeGeoFenceVisibility(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private DeleteGeoFence getDeleteGeoFence() {
      return new DeleteGeoFence(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get());
    }

    private LoadGeoFenceDetails getLoadGeoFenceDetails() {
      return new LoadGeoFenceDetails(DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private CopyGeoFence getCopyGeoFence() {
      return new CopyGeoFence(DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get());
    }

    private UpdateGeoFence getUpdateGeoFence() {
      return new UpdateGeoFence(DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get());
    }

    private CreateGeoFence getCreateGeoFence() {
      return new CreateGeoFence(DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private ResolveAddress getResolveAddress() {
      return new ResolveAddress(DaggerAppComponent.this.provideGisRepositoryProvider.get());
    }

    private GetResourceMeasure getGetResourceMeasure() {
      return new GetResourceMeasure(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Both arguments come from the same cached provider, so after the first get() they are the
     * same geofence repository object.
     */
    private UpdateGeoFenceDescription getUpdateGeoFenceDescription() {
      return new UpdateGeoFenceDescription(DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get(), DaggerAppComponent.this.provideGeoFenceRepositoryProvider.get());
    }

    private SetNavigationMenuItems getSetNavigationMenuItems() {
      return new SetNavigationMenuItems(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * Leaves the controller untouched; no member is set on it.
     */
    @Override
    public void inject(SingleLoginController controller) {

    }

    /**
     * Asks the navigator module for a navigator on every call, the same way each presenter getter
     * below does. Whether the returned navigators are shared depends on the module, not on this
     * component.
     */
    @Override
    public AppNavigator appNavigator() {
      AppNavigator result = NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule);

      return result;
    }

    /**
     * Delegates to injectAddressTextView, which sets the view's presenter.
     */
    @Override
    public void inject(AddressTextView addressTextView) {
      injectAddressTextView(addressTextView);
    }

    /**
     * Delegates to injectLocalExpirationAlertController, which sets the use case that records when
     * the alert was shown.
     */
    @Override
    public void inject(LocalExpirationAlertController localExpirationAlertController) {
      injectLocalExpirationAlertController(localExpirationAlertController);
    }

    /**
     * Builds the root presenter from twenty-seven constructor arguments in constructor order.
     * Apart from the shared event subscriber and the navigator from the module, each argument is a
     * newly built use case.
     */
    @Override
    public RootPresenter getRootPresenter() {
      return new RootPresenter(getListenEvents(), getIsFirstStart(), getCheckWhatsNew(), getCheckRateMeDialog(), getSetRateLaterDate(), getSetNeverShowRateDialog(), getGetFeedbackInfo(), getGetLaterCount(), getSetIsFirstStart(), DaggerAppComponent.this.provideEventSubscriberProvider.get(), getCheckAccountExpiration(), getLoadSettings(), getGetUserMessages(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getSetMessageRead(), getCheckPushes(), getRegisterPushes(), getUpdatePushes(), getUpdateFcmToken(), getGetWialonLocalExpiredDate(), getGetUnreadNotifications(), getMigrateSettingsIfNeeded(), getGetLocalExpirationInfo(), getAnalyticsPostEvent(), getGetNavigationMenuItems(), getUpdateSessionItems(), getNotificationsTabEnabled());
    }

    /**
     * CheckWhatsNew pairs the app settings repository with the what's-new repository. It is the
     * only reader of the latter.
     */
    private CheckWhatsNew getCheckWhatsNew() {
      return new CheckWhatsNew(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get(), DaggerAppComponent.this.whatsNewRepositoryProvider.get());
    }

    private CheckRateMeDialog getCheckRateMeDialog() {
      return new CheckRateMeDialog(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private SetRateLaterDate getSetRateLaterDate() {
      return new SetRateLaterDate(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private SetNeverShowRateDialog getSetNeverShowRateDialog() {
      return new SetNeverShowRateDialog(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private GetFeedbackInfo getGetFeedbackInfo() {
      return new GetFeedbackInfo(DaggerAppComponent.this.provideAuthRepositoryProvider.get(), DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * GetLaterCount takes the app settings repository first and the session repository second,
     * following its constructor.
     */
    private GetLaterCount getGetLaterCount() {
      return new GetLaterCount(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get(), DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private SetIsFirstStart getSetIsFirstStart() {
      return new SetIsFirstStart(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    private LoadSettings getLoadSettings() {
      return new LoadSettings(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * ListenEvents wraps the item state repository. The root, groups, dashboard geofences, motion
     * state, geofence units and units list presenters each build their own.
     */
    private ListenEvents getListenEvents() {
      return new ListenEvents(DaggerAppComponent.this.provideItemStateProvider.get());
    }

    /**
     * Leaves the activity untouched; no member is set on it.
     */
    @Override
    public void inject(MainActivity mainActivity) {

    }

    /**
     * MainContentPresenter gets the read and write use cases for the monitoring tab plus a
     * navigator.
     */
    @Override
    public MainContentPresenter getMainContentPresenter() {
      return new MainContentPresenter(getGetMonitoringTab(), getSetMonitoringTab(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    /**
     * Receives seven use cases: search for units and groups, the hosting mode check, the monitored
     * unit and group id readers, and the two monitoring updates.
     */
    @Override
    public ContentVisibilityPresenter getContentVisibilityPresenter() {
      return new ContentVisibilityPresenter(getSearchUnits(), getSearchGroups(), getIsHostingMonitoringMode(), getGetMonitoringUnitIds(), getGetMonitoringGroupIds(), getUpdateMonitoringUnits(), getUpdateMonitoringGroups());
    }

    /**
     * Takes both an intent navigator and an app navigator from the same module, alongside unit,
     * track and tab use cases and the shared subscriber.
     */
    @Override
    public UnitPresenter getUnitPresenter() {
      return new UnitPresenter(getGetAllUnitsWithState(), DaggerAppComponent.this.provideEventSubscriberProvider.get(), getGetUnitTrack(), getGetUnitWithState(), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule), getAnalyticsPostEvent(), getGetUnitInfoTab(), getSetUnitInfoTab(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getIsReportExecuting());
    }

    @Override
    public MapPresenter getMapPresenter() {
      // The map presenter takes the two location use cases built on the location repository, plus
      // both permission checks built on the settings repository.
      return new MapPresenter(DaggerAppComponent.this.provideEventSubscriberProvider.get(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getGetAllUnits(), getListenLocation(), getGetLocation(), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule), getUpdateSessionItems(), getGetMonitoringTab(), getCanCrudGeoFences(), getCanCrudNotification());
    }

    @Override
    public GroupsPresenter groupsPresenter() {
      return new GroupsPresenter(getGetGroupedUnitsWithState(), getUpdateSessionItems(), DaggerAppComponent.this.provideEventSubscriberProvider.get(), getListenEvents(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getAnalyticsPostEvent(), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule), getIsReportExecuting());
    }

    /**
     * Constructed with no dependencies from the graph.
     */
    @Override
    public CommonLoginPresenter commonLoginPresenter() {
      return new CommonLoginPresenter();
    }

    /**
     * Constructed with no dependencies from the graph.
     */
    @Override
    public LogoutPresenter logoutPresenter() {
      return new LogoutPresenter();
    }

    /**
     * Thirteen arguments. The account use cases each obtain a separately built account repository
     * through getAccountRepository.
     */
    @Override
    public AccountsListPresenter accountsListPresenter() {
      return new AccountsListPresenter(getPostInitialization(), getGetAccounts(), getAddAccount(), getLogin(), getGetActiveAccount(), getRemoveAccount(), getGetAccountToken(), getSetActiveAccount(), getLogout(), getIsFirstStart(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getGetLocalExpirationInfo(), getAnalyticsPostEvent());
    }

    @Override
    public SettingsPresenter settingsPresenter() {
      // Receives sixteen arguments, among them the register, update and unregister push use cases,
      // the notification enable flag read and write pair, and both navigators.
      return new SettingsPresenter(getLoadSettings(), getGetUser(), getCheckAccountExpiration(), getRegisterPushes(), getUpdatePushes(), getUnregisterPushes(), getUpdateFcmToken(), getCheckPushes(), getGetUserMessages(), getApplyAppSettings(), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getGetNavigationMenuItems(), getGetIsNotificationEnabledByUser(), getSetIsNotificationEnabledByUser(), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public DashboardPresenter dashboardPresenter() {
      // Builds three dashboard use cases, each of which resolves the item, command, reports and
      // session repositories. The geofence one also resolves the geofence repository.
      return new DashboardPresenter(getGetDashboardGeoFences(), getGetDashboardConnectionStates(), getGetDashboardMotionTypes(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getAnalyticsPostEvent(), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public DashboardGeoFencesPresenter dashboardGeoFencesPresenter() {
      return new DashboardGeoFencesPresenter(getGetDashboardGeoFences(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), DaggerAppComponent.this.provideEventSubscriberProvider.get(), getAnalyticsPostEvent(), getListenEvents());
    }

    @Override
    public MotionStateUnitsPresenter motionStateUnitsPresenter() {
      return new MotionStateUnitsPresenter(getGetDashboardMotionTypes(), getGetDashboardConnectionStates(), getIsReportExecuting(), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule), getListenEvents(), getAnalyticsPostEvent(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public GeoFencesUnitsPresenter geoFencesUnitsPresenter() {
      return new GeoFencesUnitsPresenter(getGetDashboardGeoFences(), getListenEvents(), getIsReportExecuting(), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule), getAnalyticsPostEvent(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public UnitsListPresenter unitsListPresenter() {
      // Besides its use cases, this presenter receives the cached item repository directly, as the
      // only presenter here to do so.
      return new UnitsListPresenter(getGetUnitsWithStates(), getUpdateSessionItems(), DaggerAppComponent.this.provideEventSubscriberProvider.get(), DaggerAppComponent.this.provideItemRepositoryProvider.get(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule), getListenEvents(), getAnalyticsPostEvent(), getIsReportExecuting(), getIsNewUnitsAvailable(), getAddNewUnits(), getClearNewUnits());
    }

    @Override
    public UnitHistoryPresenter unitHistoryPresenter() {
      // The history presenter combines history events, track loading, server time and report
      // settings with the shared subscriber.
      return new UnitHistoryPresenter(getLoadHistoryEvents(), getLoadTrack(), getGetServerTimeWithZone(), getGetReportsSettings(), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public SplashPresenter splashPresenter() {
      // The splash presenter gathers account, session, migration and font-scale use cases, so
      // creating it can resolve the migration, app settings, session, batch and analytics
      // repositories.
      return new SplashPresenter(getGetAccounts(), getGetActiveAccount(), getGetAccountToken(), getCheckSession(), getPostInitialization(), getIsFirstStart(), getLogin(), getLogout(), getIsMigrationNeeded(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getIsFontScaleEventSent(), getSetIsScaleFActorEventSent(), getAnalyticsPostEvent());
    }

    @Override
    public CommandPresenter commandsPresenter() {
      // A new get and execute command pair per presenter, both on the shared command repository.
      return new CommandPresenter(getGetCommand(), getExecuteCommand(), getAnalyticsPostEvent());
    }

    @Override
    public CommandsListPresenter getCommandsListPresenter() {
      return new CommandsListPresenter(getGetCommandsList(), getExecuteCommand(), getAnalyticsPostEvent(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    @Override
    public ShareLocationPresenter getShareLocationPresenter() {
      return new ShareLocationPresenter(getCreateLocatorUrl(), getAnalyticsPostEvent());
    }

    @Override
    public ReportsPresenter getReportsPresenter() {
      // Receives both the event subscriber and the event observable, which come from the same
      // shared event factory.
      return new ReportsPresenter(DaggerAppComponent.this.provideEventSubscriberProvider.get(), getGetServerTimeWithZone(), getGenerateReport(), getGetTemplates(), getSearchUnits(), getSearchGroups(), getGetReport(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getCheckReport(), getAnalyticsPostEvent(), DaggerAppComponent.this.provideEventObservableProvider.get());
    }

    @Override
    public TemplatesPresenter getTemplatesPresenter() {
      return new TemplatesPresenter(getGetTemplates(), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public ItemsPresenter getItemsPresenter() {
      return new ItemsPresenter(getSearchUnits(), getSearchGroups(), getGetTemplates());
    }

    @Override
    public ReportViewerPresenter getReportViewerPresenter() {
      // Reuses GenerateReport, with an intent navigator instead of the app navigator.
      return new ReportViewerPresenter(getGenerateReport(), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule));
    }

    @Override
    public BaseMapPresenter baseMapPresenter() {
      // Overlaps with the map presenter's dependencies, but this one also loads and applies
      // settings.
      return new BaseMapPresenter(getLoadSettings(), DaggerAppComponent.this.provideEventSubscriberProvider.get(), getListenLocation(), getGetLocation(), getApplyAppSettings(), getGetAllUnits(), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule), getCanCrudGeoFences(), getCanCrudNotification(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    @Override
    public SingleLoginPresenter getLoginPresenter() {
      return new SingleLoginPresenter(getAddAccount(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    @Override
    public UnitInfoPresenter getUnitInfoPresenter() {
      return new UnitInfoPresenter(DaggerAppComponent.this.provideEventSubscriberProvider.get(), getGetUnitWithState(), getUpdateSensorsInfo(), getGetHardwareType(), getUnitInfoInitialization());
    }

    @Override
    public NotificationPresenter getNotificationPresenter() {
      // Eleven arguments, nine of them notification use cases, each built on the cached
      // notification repository, plus server time.
      return new NotificationPresenter(DaggerAppComponent.this.provideEventSubscriberProvider.get(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getRefreshNotificationMessages(), getGetNextNotificationMessages(), getGetServerTimeWithZone(), getGetAllNotificationNames(), getGetNewNotificationMessages(), getMarkAllNotificationMessagesAsRead(), getMarkNotificationsRemoved(), getMarkNotificationsRemovedExcept(), getGetUnreadNotificationNames());
    }

    @Override
    public NotificationSettingsPresenter getNotificationSettingsPresenter() {
      // Mixes notification use cases with geofence listing, push checks and resource measure
      // reading.
      return new NotificationSettingsPresenter(getGetNotificationsTemplates(), getEnableNotification(), getCreateNotification(), getGetGeoFences(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getCheckPushes(), getCanCrudNotification(), getGetCurrentResourceMeasure(), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public InfoMessagesPresenter infoMessagesPresenter() {
      return new InfoMessagesPresenter(getGetUserMessages(), getSetMessageRead(), getGetServerTimeWithZone(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public InfoMessageDetailsPresenter infoMessageDetailsPresenter() {
      return new InfoMessageDetailsPresenter(getGetServerTimeWithZone());
    }

    @Override
    public NotificationEditPresenter getNotificationEditPresenter() {
      return new NotificationEditPresenter(getDeleteNotification(), getUpdateNotification(), getGetGeoFences(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    @Override
    public SelectUnitsPresenter getSelectUnitsPresenter() {
      return new SelectUnitsPresenter(getSearchUnits(), getSearchGroups());
    }

    @Override
    public NotificationsTriggerTypePresenter getNotificationsTriggerTypePresenter() {
      return new NotificationsTriggerTypePresenter(NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    @Override
    public ActiveScreenSettingsPresenter getActiveScreenSettingsPresenter() {
      return new ActiveScreenSettingsPresenter(NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    @Override
    public TriggerTypeGeoFencePresenter getTriggerTypeGeoFencePresenter() {
      return new TriggerTypeGeoFencePresenter(getGetGeoFences());
    }

    @Override
    public TriggerTypeParamInMessagePresenter getTriggerTypeMessageInParamPresenter() {
      return new TriggerTypeParamInMessagePresenter(getGetParametersMessages());
    }

    @Override
    public WhatsNewPresenter getWhatsNewPresenter() {
      return new WhatsNewPresenter(NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    @Override
    public MainPresenter getMainPresenter() {
      // Receives both event views, settings loading and the app update dialog pair, which reads
      // and writes through the app settings repository.
      return new MainPresenter(DaggerAppComponent.this.provideEventObservableProvider.get(), DaggerAppComponent.this.provideEventSubscriberProvider.get(), getLoadSettings(), getShouldShowAppUpdateDialog(), getSaveVersionCodeToSkip(), getAnalyticsPostEvent());
    }

    @Override
    public NotificationDetailsMapPresenter getNotificationDetailsMapPresenter() {
      // Constructed with no dependencies from the graph.
      return new NotificationDetailsMapPresenter();
    }

    @Override
    public NotificationDetailsPresenter getNotificationDetailsPresenter() {
      return new NotificationDetailsPresenter(DaggerAppComponent.this.provideEventSubscriberProvider.get(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule));
    }

    @Override
    public GeoFencesPresenter getGeoFencesPresenter() {
      // Ten arguments covering geofence visibility, deletion, copying and detail loading, plus
      // both permission checks and the shared subscriber.
      return new GeoFencesPresenter(NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getGetGeoFencesWithVisibility(), getChangeGeoFenceVisibility(), getDeleteGeoFence(), getCanCrudGeoFences(), getCanCrudNotification(), getLoadGeoFenceDetails(), getCopyGeoFence(), getAnalyticsPostEvent(), DaggerAppComponent.this.provideEventSubscriberProvider.get());
    }

    @Override
    public GeoFenceDetailsPresenter getGeoFenceDetailsPresenter() {
      // Uses both resource measure use cases, GetResourceMeasure and GetCurrentResourceMeasure,
      // which read the same session repository.
      return new GeoFenceDetailsPresenter(NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getLoadGeoFenceDetails(), getUpdateGeoFence(), getCreateGeoFence(), getResolveAddress(), getGetResourceMeasure(), getGetCurrentResourceMeasure(), getChangeGeoFenceVisibility());
    }

    @Override
    public GeoFenceNotificationPresenter getGeoFenceNotificationPresenter() {
      return new GeoFenceNotificationPresenter(NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule), getCreateNotification());
    }

    @Override
    public EditDescriptionPresenter getEditDescriptionPresenter() {
      return new EditDescriptionPresenter(getUpdateGeoFenceDescription());
    }

    @Override
    public NavigationMenuSortPresenter getNavigationMenuSortPresenter() {
      // Reads and writes the navigation menu items through the session repository.
      return new NavigationMenuSortPresenter(getGetNavigationMenuItems(), getSetNavigationMenuItems());
    }

    /**
     * Sets the account repository on an already constructed instance and returns the same
     * instance.
     */
    private SetActiveAccount injectSetActiveAccount(SetActiveAccount instance) {
      SetActiveAccount_MembersInjector.injectAccountRepository(instance, getAccountRepository());
      return instance;
    }

    /**
     * Sets a freshly built AddressTextViewPresenter through the members injector's
     * injectUnitViewPresenter method.
     */
    private AddressTextView injectAddressTextView(AddressTextView instance) {
      AddressTextView_MembersInjector.injectUnitViewPresenter(instance, getAddressTextViewPresenter());
      return instance;
    }

    /**
     * Sets a new SetDateOfLocalExpirationAlertShown on the controller.
     */
    private LocalExpirationAlertController injectLocalExpirationAlertController(LocalExpirationAlertController instance) {
      LocalExpirationAlertController_MembersInjector.injectSetDateOfLocalExpirationAlertShown(instance, getSetDateOfLocalExpirationAlertShown());
      return instance;
    }
  }

  /**
   * Inner class, so each component it builds uses this builder's outer app component. Calling
   * build() twice returns two components that hold the same module objects.
   */
  private final class ActivityComponentBuilder implements ActivityComponent.Builder {
    private ActivityModule activityModule;

    private NavigatorModule navigatorModule;

    /**
     * Rejects null at once. A later call replaces the stored module.
     */
    @Override
    public ActivityComponentBuilder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Rejects null at once. A later call replaces the stored module.
     */
    @Override
    public ActivityComponentBuilder navigatorModule(NavigatorModule navigatorModule) {
      this.navigatorModule = Preconditions.checkNotNull(navigatorModule);
      return this;
    }

    /**
     * Both modules are mandatory, and either missing one makes this throw before anything is
     * constructed. Unlike the app builder, no defaults are supplied.
     */
    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(navigatorModule, NavigatorModule.class);
      return new ActivityComponentImpl(activityModule, navigatorModule);
    }
  }

  /**
   * Service-level component with no modules of its own. Everything it builds comes from the outer
   * component's cached repositories.
   */
  private final class ServiceComponentImpl implements ServiceComponent {
    private ServiceComponentImpl() {
    }

    /**
     * Same construction as the activity-level UpdateFcmToken: a new instance around the app
     * settings repository.
     */
    private UpdateFcmToken getUpdateFcmToken() {
      return new UpdateFcmToken(DaggerAppComponent.this.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * UpdateFcmMessage is only built here, on the notification repository.
     */
    private UpdateFcmMessage getUpdateFcmMessage() {
      return new UpdateFcmMessage(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private LoadSettings getLoadSettings() {
      return new LoadSettings(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    private GetUnreadNotifications getGetUnreadNotifications() {
      return new GetUnreadNotifications(DaggerAppComponent.this.provideNotificationRepositoryProvider.get());
    }

    private GetUser getGetUser() {
      return new GetUser(DaggerAppComponent.this.provideAuthRepositoryProvider.get());
    }

    /**
     * GetAccountBaseUrl and CanChangeServer both read the settings repository. Injecting a push
     * service can therefore trigger that repository's creation, along with its context dependency.
     */
    private GetAccountBaseUrl getGetAccountBaseUrl() {
      return new GetAccountBaseUrl(DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    private CanChangeServer getCanChangeServer() {
      return new CanChangeServer(DaggerAppComponent.this.provideSettingsRepositoryProvider.get());
    }

    /**
     * Delegates to injectPushService, which sets every injected member.
     */
    @Override
    public void inject(PushService pushService) {
      injectPushService(pushService);
    }

    /**
     * Sets eight members on the service in a fixed sequence. Seven are new use case instances; the
     * event observable is the shared cached one.
     */
    private PushService injectPushService(PushService instance) {
      PushService_MembersInjector.injectUpdateFcmToken(instance, getUpdateFcmToken());
      PushService_MembersInjector.injectUpdateFcmMessage(instance, getUpdateFcmMessage());
      PushService_MembersInjector.injectLoadSettings(instance, getLoadSettings());
      PushService_MembersInjector.injectGetUnreadNotifications(instance, getGetUnreadNotifications());
      PushService_MembersInjector.injectGetUser(instance, getGetUser());
      PushService_MembersInjector.injectEventObservable(instance, DaggerAppComponent.this.provideEventObservableProvider.get());
      PushService_MembersInjector.injectGetAccountBaseUrl(instance, getGetAccountBaseUrl());
      PushService_MembersInjector.injectCanChangeServer(instance, getCanChangeServer());
      return instance;
    }
  }

  /**
   * Has no setters, so build() always succeeds and returns a new service component.
   */
  private final class ServiceComponentBuilder implements ServiceComponent.Builder {
    @Override
    public ServiceComponent build() {
      return new ServiceComponentImpl();
    }
  }
}
