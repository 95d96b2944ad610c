/*
 * Supplies BaseMapPresenter instances through the Factory interface from ten providers. They cover
 * settings loading and applying, event subscription, location listening and lookup, unit listing,
 * intent and app navigation, and geofence and notification permission checks. Nothing is resolved
 * when the factory is built; get() calls every provider once, in declaration order, and hands the
 * results to a new presenter. create() builds the factory from providers, and newInstance() builds
 * a presenter from existing objects.
 */
package com.jalberix.wialon.presentation.map.base;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.ApplyAppSettings;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.GetAllUnits;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.wialon.domain.interactor.location.GetLocation;
import com.jalberix.wialon.domain.interactor.location.ListenLocation;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseMapPresenter_Factory implements Factory<BaseMapPresenter> {
  /**
   * Here the providers start with LoadSettings and end with AppNavigator, unlike
   * MapPresenter_Factory. Provider lists therefore cannot be copied between the two factories
   * without reordering.
   */
  private final Provider<LoadSettings> loadSettingsProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<ListenLocation> listenLocationProvider;

  private final Provider<GetLocation> getLocationProvider;

  private final Provider<ApplyAppSettings> applyAppSettingsProvider;

  private final Provider<GetAllUnits> getAllUnitsProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<CanCrudGeoFences> canCrudGeoFencesProvider;

  private final Provider<CanCrudNotification> canCrudNotificationProvider;

  private final Provider<AppNavigator> navigatorProvider;

  /**
   * The constructor stores the ten providers as given without calling or checking them, so a null
   * provider first fails with NullPointerException inside get().
   */
  public BaseMapPresenter_Factory(
      Provider<LoadSettings> loadSettingsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ListenLocation> listenLocationProvider,
      Provider<GetLocation> getLocationProvider,
      Provider<ApplyAppSettings> applyAppSettingsProvider,
      Provider<GetAllUnits> getAllUnitsProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<AppNavigator> navigatorProvider) {
    this.loadSettingsProvider = loadSettingsProvider;
    this.subscriberProvider = subscriberProvider;
    this.listenLocationProvider = listenLocationProvider;
    this.getLocationProvider = getLocationProvider;
    this.applyAppSettingsProvider = applyAppSettingsProvider;
    this.getAllUnitsProvider = getAllUnitsProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.canCrudGeoFencesProvider = canCrudGeoFencesProvider;
    this.canCrudNotificationProvider = canCrudNotificationProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public BaseMapPresenter get() {
    // Every call builds a separate presenter, and this factory caches nothing, so whether the
    // passed dependencies are shared with other presenters depends on each provider. Arguments run
    // left to right, so settings loading is resolved first and the app navigator last.
    return new BaseMapPresenter(
        loadSettingsProvider.get(),
        subscriberProvider.get(),
        listenLocationProvider.get(),
        getLocationProvider.get(),
        applyAppSettingsProvider.get(),
        getAllUnitsProvider.get(),
        intentNavigatorProvider.get(),
        canCrudGeoFencesProvider.get(),
        canCrudNotificationProvider.get(),
        navigatorProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same ten providers in the same order.
   */
  public static BaseMapPresenter_Factory create(
      Provider<LoadSettings> loadSettingsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ListenLocation> listenLocationProvider,
      Provider<GetLocation> getLocationProvider,
      Provider<ApplyAppSettings> applyAppSettingsProvider,
      Provider<GetAllUnits> getAllUnitsProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<AppNavigator> navigatorProvider) {
    return new BaseMapPresenter_Factory(
        loadSettingsProvider,
        subscriberProvider,
        listenLocationProvider,
        getLocationProvider,
        applyAppSettingsProvider,
        getAllUnitsProvider,
        intentNavigatorProvider,
        canCrudGeoFencesProvider,
        canCrudNotificationProvider,
        navigatorProvider);
  }

  /** Proxies {@link BaseMapPresenter#BaseMapPresenter} */
  public static BaseMapPresenter newInstance(LoadSettings loadSettings, EventSubscriber subscriber,
      ListenLocation listenLocation, GetLocation getLocation, ApplyAppSettings applyAppSettings,
      GetAllUnits getAllUnits, IntentNavigator intentNavigator, CanCrudGeoFences canCrudGeoFences,
      CanCrudNotification canCrudNotification, AppNavigator navigator) {
    // Builds a presenter from dependencies that already exist, with no provider involved, passing
    // them in the order that get() uses.
    return new BaseMapPresenter(loadSettings, subscriber, listenLocation, getLocation,
        applyAppSettings, getAllUnits, intentNavigator, canCrudGeoFences, canCrudNotification,
        navigator);
  }
}
