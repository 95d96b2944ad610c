/*
 * Builds SettingsPresenter objects from 16 injected providers. The constructor and create only
 * store the providers, while get resolves each one and hands the values to newInstance, which
 * calls the SettingsPresenter constructor by position. Three fields carry names other than their
 * type: loadUserProvider supplies GetUser, saveSettingsProvider supplies ApplyAppSettings, and
 * isNotificationEnabledByUserProvider supplies GetIsNotificationEnabledByUser. newInstance keeps
 * those names for its parameters.
 */
package com.jalberix.wialon.presentation.settings;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.ApplyAppSettings;
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration;
import com.jalberix.wialon.domain.interactor.GetIsNotificationEnabledByUser;
import com.jalberix.wialon.domain.interactor.GetUser;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.SetIsNotificationEnabledByUser;
import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes;
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Usable wherever a Provider<SettingsPresenter> is expected. Its final fields never change after
 * construction, and it keeps no reference to the presenters it returns.
 */
public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  private final Provider<LoadSettings> loadSettingsProvider;

  /**
   * Holds a Provider of GetUser. The field and the matching newInstance parameter are called
   * loadUser, so search by type when tracing this dependency.
   */
  private final Provider<GetUser> loadUserProvider;

  private final Provider<CheckAccountExpiration> checkAccountExpirationProvider;

  private final Provider<RegisterPushes> registerPushesProvider;

  private final Provider<UpdatePushes> updatePushesProvider;

  private final Provider<UnregisterPushes> unregisterPushesProvider;

  private final Provider<UpdateFcmToken> updateFcmTokenProvider;

  private final Provider<CheckPushes> checkPushesProvider;

  private final Provider<GetUserMessages> getUserMessagesProvider;

  /**
   * Holds a Provider of ApplyAppSettings. Its value reaches the presenter through the newInstance
   * parameter saveSettings.
   */
  private final Provider<ApplyAppSettings> saveSettingsProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider;

  /**
   * Supplies the reader, GetIsNotificationEnabledByUser, while the next field supplies the
   * matching setter. The two are separate types, so swapping them anywhere would not compile.
   */
  private final Provider<GetIsNotificationEnabledByUser> isNotificationEnabledByUserProvider;

  private final Provider<SetIsNotificationEnabledByUser> setIsNotificationEnabledByUserProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * Stores the providers without null checks. A null provider fails only when get calls it, not at
   * construction.
   */
  public SettingsPresenter_Factory(Provider<LoadSettings> loadSettingsProvider,
      Provider<GetUser> loadUserProvider,
      Provider<CheckAccountExpiration> checkAccountExpirationProvider,
      Provider<RegisterPushes> registerPushesProvider,
      Provider<UpdatePushes> updatePushesProvider,
      Provider<UnregisterPushes> unregisterPushesProvider,
      Provider<UpdateFcmToken> updateFcmTokenProvider, Provider<CheckPushes> checkPushesProvider,
      Provider<GetUserMessages> getUserMessagesProvider,
      Provider<ApplyAppSettings> saveSettingsProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider,
      Provider<GetIsNotificationEnabledByUser> isNotificationEnabledByUserProvider,
      Provider<SetIsNotificationEnabledByUser> setIsNotificationEnabledByUserProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.loadSettingsProvider = loadSettingsProvider;
    this.loadUserProvider = loadUserProvider;
    this.checkAccountExpirationProvider = checkAccountExpirationProvider;
    this.registerPushesProvider = registerPushesProvider;
    this.updatePushesProvider = updatePushesProvider;
    this.unregisterPushesProvider = unregisterPushesProvider;
    this.updateFcmTokenProvider = updateFcmTokenProvider;
    this.checkPushesProvider = checkPushesProvider;
    this.getUserMessagesProvider = getUserMessagesProvider;
    this.saveSettingsProvider = saveSettingsProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.getNavigationMenuItemsProvider = getNavigationMenuItemsProvider;
    this.isNotificationEnabledByUserProvider = isNotificationEnabledByUserProvider;
    this.setIsNotificationEnabledByUserProvider = setIsNotificationEnabledByUserProvider;
    this.subscriberProvider = subscriberProvider;
  }

  /**
   * Each call builds a new presenter. Any sharing of one SettingsPresenter has to come from
   * whatever wraps this factory.
   */
  @Override
  public SettingsPresenter get() {
    // Providers are called left to right in field order. If one throws, no presenter is built and
    // the earlier results are discarded.
    return newInstance(loadSettingsProvider.get(), loadUserProvider.get(), checkAccountExpirationProvider.get(), registerPushesProvider.get(), updatePushesProvider.get(), unregisterPushesProvider.get(), updateFcmTokenProvider.get(), checkPushesProvider.get(), getUserMessagesProvider.get(), saveSettingsProvider.get(), intentNavigatorProvider.get(), appNavigatorProvider.get(), getNavigationMenuItemsProvider.get(), isNotificationEnabledByUserProvider.get(), setIsNotificationEnabledByUserProvider.get(), subscriberProvider.get());
  }

  /**
   * Same as the constructor, returning a new factory on each call. All 16 Provider types differ,
   * so misplaced arguments are a compile error.
   */
  public static SettingsPresenter_Factory create(Provider<LoadSettings> loadSettingsProvider,
      Provider<GetUser> loadUserProvider,
      Provider<CheckAccountExpiration> checkAccountExpirationProvider,
      Provider<RegisterPushes> registerPushesProvider,
      Provider<UpdatePushes> updatePushesProvider,
      Provider<UnregisterPushes> unregisterPushesProvider,
      Provider<UpdateFcmToken> updateFcmTokenProvider, Provider<CheckPushes> checkPushesProvider,
      Provider<GetUserMessages> getUserMessagesProvider,
      Provider<ApplyAppSettings> saveSettingsProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<GetNavigationMenuItems> getNavigationMenuItemsProvider,
      Provider<GetIsNotificationEnabledByUser> isNotificationEnabledByUserProvider,
      Provider<SetIsNotificationEnabledByUser> setIsNotificationEnabledByUserProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new SettingsPresenter_Factory(loadSettingsProvider, loadUserProvider, checkAccountExpirationProvider, registerPushesProvider, updatePushesProvider, unregisterPushesProvider, updateFcmTokenProvider, checkPushesProvider, getUserMessagesProvider, saveSettingsProvider, intentNavigatorProvider, appNavigatorProvider, getNavigationMenuItemsProvider, isNotificationEnabledByUserProvider, setIsNotificationEnabledByUserProvider, subscriberProvider);
  }

  /**
   * Lets code that already holds the resolved dependencies build a presenter without providers.
   * The parameter order must match the SettingsPresenter constructor.
   */
  public static SettingsPresenter newInstance(LoadSettings loadSettings, GetUser loadUser,
      CheckAccountExpiration checkAccountExpiration, RegisterPushes registerPushes,
      UpdatePushes updatePushes, UnregisterPushes unregisterPushes,
      UpdateFcmToken updateFcmToken, CheckPushes checkPushes, GetUserMessages getUserMessages,
      ApplyAppSettings saveSettings, IntentNavigator intentNavigator, AppNavigator appNavigator,
      GetNavigationMenuItems getNavigationMenuItems,
      GetIsNotificationEnabledByUser isNotificationEnabledByUser,
      SetIsNotificationEnabledByUser setIsNotificationEnabledByUser, EventSubscriber subscriber) {
    // Values, including nulls, pass through unchanged to the SettingsPresenter constructor.
    return new SettingsPresenter(loadSettings, loadUser, checkAccountExpiration, registerPushes, updatePushes, unregisterPushes, updateFcmToken, checkPushes, getUserMessages, saveSettings, intentNavigator, appNavigator, getNavigationMenuItems, isNotificationEnabledByUser, setIsNotificationEnabledByUser, subscriber);
  }
}
