/*
 * Builds RootPresenter objects from 27 injected providers, one for each argument the presenter's
 * constructor takes. The constructor and the static create method only store the providers, and
 * nothing is resolved until get is called. Each get call asks every provider for a value in field
 * order and passes the 27 results to newInstance, which calls the RootPresenter constructor by
 * position. Code that already holds the resolved dependencies can call newInstance directly and
 * skip the providers. The factory keeps no reference to any presenter it returns, so each get call
 * hands back a newly constructed RootPresenter.
 */
package com.jalberix.wialon.presentation.root;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration;
import com.jalberix.wialon.domain.interactor.CheckRateMeDialog;
import com.jalberix.wialon.domain.interactor.CheckWhatsNew;
import com.jalberix.wialon.domain.interactor.GetLaterCount;
import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.NotificationsTabEnabled;
import com.jalberix.wialon.domain.interactor.SetIsFirstStart;
import com.jalberix.wialon.domain.interactor.SetNeverShowRateDialog;
import com.jalberix.wialon.domain.interactor.SetRateLaterDate;
import com.jalberix.wialon.domain.interactor.feedbackinfo.GetFeedbackInfo;
import com.jalberix.wialon.domain.interactor.localexpiration.GetLocalExpirationInfo;
import com.jalberix.wialon.domain.interactor.localexpiration.GetWialonLocalExpiredDate;
import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems;
import com.jalberix.wialon.domain.interactor.migration.MigrateSettingsIfNeeded;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications;
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes;
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages;
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements dagger's Factory, which extends javax.inject Provider, so this object can be used
 * wherever a Provider<RootPresenter> is expected. Every field is final, so its state is fixed once
 * the constructor returns.
 */
public final class RootPresenter_Factory implements Factory<RootPresenter> {
  /**
   * Each field holds a Provider rather than the dependency itself, so the dependency is resolved
   * inside get, and again on every later get call. The field order matches the argument order used
   * in get and newInstance.
   */
  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<IsFirstStart> isFirstStartProvider;

  private final Provider<CheckWhatsNew> checkWhatsNewProvider;

  private final Provider<CheckRateMeDialog> checkRateMeDialogProvider;

  private final Provider<SetRateLaterDate> setRateLaterDateProvider;

  private final Provider<SetNeverShowRateDialog> setNeverShowRateDialogProvider;

  private final Provider<GetFeedbackInfo> getFeedbackInfoProvider;

  private final Provider<GetLaterCount> getLaterCountProvider;

  private final Provider<SetIsFirstStart> setIsFirstStartProvider;

  /**
   * Supplies the EventSubscriber. Unlike most fields here, its name does not repeat the type name,
   * and newInstance names the matching parameter subscriber.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<CheckAccountExpiration> checkAccountExpirationProvider;

  private final Provider<LoadSettings> loadSettingsProvider;

  private final Provider<GetUserMessages> getUserMessagesProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<SetMessageRead> setMessageReadProvider;

  private final Provider<CheckPushes> checkPushesProvider;

  private final Provider<RegisterPushes> registerPushesProvider;

  private final Provider<UpdatePushes> updatePushesProvider;

  private final Provider<UpdateFcmToken> updateFcmTokenProvider;

  private final Provider<GetWialonLocalExpiredDate> getWialonLocalExpiredDateProvider;

  private final Provider<GetUnreadNotifications> getUnreadNotificationsProvider;

  private final Provider<MigrateSettingsIfNeeded> migrateSettingsIfNeededProvider;

  private final Provider<GetLocalExpirationInfo> getLocalExpirationInfoProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider;

  private final Provider<UpdateSessionItems> updateSessionItemsProvider;

  private final Provider<NotificationsTabEnabled> notificationsTabEnabledProvider;

  /**
   * Stores the providers exactly as passed, with no null checks. A null provider does not fail
   * here; it throws a NullPointerException only when get later calls it.
   */
  public RootPresenter_Factory(Provider<ListenEvents> listenEventsProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<CheckWhatsNew> checkWhatsNewProvider,
      Provider<CheckRateMeDialog> checkRateMeDialogProvider,
      Provider<SetRateLaterDate> setRateLaterDateProvider,
      Provider<SetNeverShowRateDialog> setNeverShowRateDialogProvider,
      Provider<GetFeedbackInfo> getFeedbackInfoProvider,
      Provider<GetLaterCount> getLaterCountProvider,
      Provider<SetIsFirstStart> setIsFirstStartProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<CheckAccountExpiration> checkAccountExpirationProvider,
      Provider<LoadSettings> loadSettingsProvider, Provider<GetUserMessages> getUserMessagesProvider,
      Provider<AppNavigator> appNavigatorProvider, Provider<SetMessageRead> setMessageReadProvider,
      Provider<CheckPushes> checkPushesProvider, Provider<RegisterPushes> registerPushesProvider,
      Provider<UpdatePushes> updatePushesProvider,
      Provider<UpdateFcmToken> updateFcmTokenProvider,
      Provider<GetWialonLocalExpiredDate> getWialonLocalExpiredDateProvider,
      Provider<GetUnreadNotifications> getUnreadNotificationsProvider,
      Provider<MigrateSettingsIfNeeded> migrateSettingsIfNeededProvider,
      Provider<GetLocalExpirationInfo> getLocalExpirationInfoProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider,
      Provider<UpdateSessionItems> updateSessionItemsProvider,
      Provider<NotificationsTabEnabled> notificationsTabEnabledProvider) {
    // Each final field is assigned exactly once. The assignments do not depend on one another, so
    // their order has no effect.
    this.listenEventsProvider = listenEventsProvider;
    this.isFirstStartProvider = isFirstStartProvider;
    this.checkWhatsNewProvider = checkWhatsNewProvider;
    this.checkRateMeDialogProvider = checkRateMeDialogProvider;
    this.setRateLaterDateProvider = setRateLaterDateProvider;
    this.setNeverShowRateDialogProvider = setNeverShowRateDialogProvider;
    this.getFeedbackInfoProvider = getFeedbackInfoProvider;
    this.getLaterCountProvider = getLaterCountProvider;
    this.setIsFirstStartProvider = setIsFirstStartProvider;
    this.subscriberProvider = subscriberProvider;
    this.checkAccountExpirationProvider = checkAccountExpirationProvider;
    this.loadSettingsProvider = loadSettingsProvider;
    this.getUserMessagesProvider = getUserMessagesProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.setMessageReadProvider = setMessageReadProvider;
    this.checkPushesProvider = checkPushesProvider;
    this.registerPushesProvider = registerPushesProvider;
    this.updatePushesProvider = updatePushesProvider;
    this.updateFcmTokenProvider = updateFcmTokenProvider;
    this.getWialonLocalExpiredDateProvider = getWialonLocalExpiredDateProvider;
    this.getUnreadNotificationsProvider = getUnreadNotificationsProvider;
    this.migrateSettingsIfNeededProvider = migrateSettingsIfNeededProvider;
    this.getLocalExpirationInfoProvider = getLocalExpirationInfoProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.getNavigationMenuItemsProvider = getNavigationMenuItemsProvider;
    this.updateSessionItemsProvider = updateSessionItemsProvider;
    this.notificationsTabEnabledProvider = notificationsTabEnabledProvider;
  }

  /**
   * Called by the dependency graph whenever a RootPresenter is needed. This class does no caching,
   * so any reuse of one presenter would have to come from whatever wraps this factory.
   */
  @Override
  public RootPresenter get() {
    // Java evaluates arguments left to right, so the providers run in this order, from
    // listenEventsProvider through notificationsTabEnabledProvider. If any provider throws, the
    // exception propagates, no presenter is built and the values already fetched are dropped.
    // Whether two get calls receive the same dependency objects depends on how each provider is
    // bound, not on this class.
    return newInstance(listenEventsProvider.get(), isFirstStartProvider.get(), checkWhatsNewProvider.get(), checkRateMeDialogProvider.get(), setRateLaterDateProvider.get(), setNeverShowRateDialogProvider.get(), getFeedbackInfoProvider.get(), getLaterCountProvider.get(), setIsFirstStartProvider.get(), subscriberProvider.get(), checkAccountExpirationProvider.get(), loadSettingsProvider.get(), getUserMessagesProvider.get(), appNavigatorProvider.get(), setMessageReadProvider.get(), checkPushesProvider.get(), registerPushesProvider.get(), updatePushesProvider.get(), updateFcmTokenProvider.get(), getWialonLocalExpiredDateProvider.get(), getUnreadNotificationsProvider.get(), migrateSettingsIfNeededProvider.get(), getLocalExpirationInfoProvider.get(), analyticsPostEventProvider.get(), getNavigationMenuItemsProvider.get(), updateSessionItemsProvider.get(), notificationsTabEnabledProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, returning a new factory on each
   * call. Every parameter has a distinct Provider type, so passing two providers in swapped
   * positions fails to compile instead of wiring the presenter wrongly.
   */
  public static RootPresenter_Factory create(Provider<ListenEvents> listenEventsProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<CheckWhatsNew> checkWhatsNewProvider,
      Provider<CheckRateMeDialog> checkRateMeDialogProvider,
      Provider<SetRateLaterDate> setRateLaterDateProvider,
      Provider<SetNeverShowRateDialog> setNeverShowRateDialogProvider,
      Provider<GetFeedbackInfo> getFeedbackInfoProvider,
      Provider<GetLaterCount> getLaterCountProvider,
      Provider<SetIsFirstStart> setIsFirstStartProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<CheckAccountExpiration> checkAccountExpirationProvider,
      Provider<LoadSettings> loadSettingsProvider, Provider<GetUserMessages> getUserMessagesProvider,
      Provider<AppNavigator> appNavigatorProvider, Provider<SetMessageRead> setMessageReadProvider,
      Provider<CheckPushes> checkPushesProvider, Provider<RegisterPushes> registerPushesProvider,
      Provider<UpdatePushes> updatePushesProvider,
      Provider<UpdateFcmToken> updateFcmTokenProvider,
      Provider<GetWialonLocalExpiredDate> getWialonLocalExpiredDateProvider,
      Provider<GetUnreadNotifications> getUnreadNotificationsProvider,
      Provider<MigrateSettingsIfNeeded> migrateSettingsIfNeededProvider,
      Provider<GetLocalExpirationInfo> getLocalExpirationInfoProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider,
      Provider<UpdateSessionItems> updateSessionItemsProvider,
      Provider<NotificationsTabEnabled> notificationsTabEnabledProvider) {
    return new RootPresenter_Factory(listenEventsProvider, isFirstStartProvider, checkWhatsNewProvider, checkRateMeDialogProvider, setRateLaterDateProvider, setNeverShowRateDialogProvider, getFeedbackInfoProvider, getLaterCountProvider, setIsFirstStartProvider, subscriberProvider, checkAccountExpirationProvider, loadSettingsProvider, getUserMessagesProvider, appNavigatorProvider, setMessageReadProvider, checkPushesProvider, registerPushesProvider, updatePushesProvider, updateFcmTokenProvider, getWialonLocalExpiredDateProvider, getUnreadNotificationsProvider, migrateSettingsIfNeededProvider, getLocalExpirationInfoProvider, analyticsPostEventProvider, getNavigationMenuItemsProvider, updateSessionItemsProvider, notificationsTabEnabledProvider);
  }

  /**
   * Builds a presenter straight from resolved dependencies, and get delegates here so the
   * constructor call exists in only one place. The argument order must match RootPresenter's
   * constructor. Because all 27 parameter types differ, a mismatch shows up as a compile error.
   */
  public static RootPresenter newInstance(ListenEvents listenEvents, IsFirstStart isFirstStart,
      CheckWhatsNew checkWhatsNew, CheckRateMeDialog checkRateMeDialog,
      SetRateLaterDate setRateLaterDate, SetNeverShowRateDialog setNeverShowRateDialog,
      GetFeedbackInfo getFeedbackInfo, GetLaterCount getLaterCount, SetIsFirstStart setIsFirstStart,
      EventSubscriber subscriber, CheckAccountExpiration checkAccountExpiration,
      LoadSettings loadSettings, GetUserMessages getUserMessages, AppNavigator appNavigator,
      SetMessageRead setMessageRead, CheckPushes checkPushes, RegisterPushes registerPushes,
      UpdatePushes updatePushes, UpdateFcmToken updateFcmToken,
      GetWialonLocalExpiredDate getWialonLocalExpiredDate,
      GetUnreadNotifications getUnreadNotifications, MigrateSettingsIfNeeded migrateSettingsIfNeeded,
      GetLocalExpirationInfo getLocalExpirationInfo, AnalyticsPostEvent analyticsPostEvent,
      GetNavigationMenuItems getNavigationMenuItems, UpdateSessionItems updateSessionItems,
      NotificationsTabEnabled notificationsTabEnabled) {
    // No argument is checked here; every value, including a null, goes straight to the
    // RootPresenter constructor.
    return new RootPresenter(listenEvents, isFirstStart, checkWhatsNew, checkRateMeDialog, setRateLaterDate, setNeverShowRateDialog, getFeedbackInfo, getLaterCount, setIsFirstStart, subscriber, checkAccountExpiration, loadSettings, getUserMessages, appNavigator, setMessageRead, checkPushes, registerPushes, updatePushes, updateFcmToken, getWialonLocalExpiredDate, getUnreadNotifications, migrateSettingsIfNeeded, getLocalExpirationInfo, analyticsPostEvent, getNavigationMenuItems, updateSessionItems, notificationsTabEnabled);
  }
}
