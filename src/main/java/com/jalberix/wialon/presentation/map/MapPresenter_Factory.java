/*
 * Creates MapPresenter objects for dependency injection from ten providers. They cover event
 * subscription, navigation, unit and location lookups, session item updates, monitoring tab
 * lookup, and geofence and notification permission checks. The providers are resolved only inside
 * get(), which runs each of them once and passes the results to a new presenter, so every get()
 * yields a separate presenter. create() builds the factory from providers, and newInstance()
 * builds a presenter from objects already in hand, using the same parameter order.
 */
package com.jalberix.wialon.presentation.map;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.GetAllUnits;
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.wialon.domain.interactor.location.GetLocation;
import com.jalberix.wialon.domain.interactor.location.ListenLocation;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapPresenter_Factory implements Factory<MapPresenter> {
  /**
   * Providers are stored as given and not called until get(), so the factory can be constructed
   * before any of its dependencies is built.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<GetAllUnits> getAllUnitsProvider;

  private final Provider<ListenLocation> listenLocationProvider;

  private final Provider<GetLocation> getLocationProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  /**
   * Although the field is named updateMonitoringUnitsProvider, it holds an UpdateSessionItems
   * provider, and its result feeds the seventh MapPresenter constructor argument.
   */
  private final Provider<UpdateSessionItems> updateMonitoringUnitsProvider;

  private final Provider<GetMonitoringTab> getMonitoringTabProvider;

  private final Provider<CanCrudGeoFences> canCrudGeoFencesProvider;

  private final Provider<CanCrudNotification> canCrudNotificationProvider;

  /**
   * No argument is checked for null; a null provider only fails, with NullPointerException, once
   * get() reaches it.
   */
  public MapPresenter_Factory(
      Provider<EventSubscriber> subscriberProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<GetAllUnits> getAllUnitsProvider,
      Provider<ListenLocation> listenLocationProvider,
      Provider<GetLocation> getLocationProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
      Provider<GetMonitoringTab> getMonitoringTabProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider) {
    this.subscriberProvider = subscriberProvider;
    this.navigatorProvider = navigatorProvider;
    this.getAllUnitsProvider = getAllUnitsProvider;
    this.listenLocationProvider = listenLocationProvider;
    this.getLocationProvider = getLocationProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.updateMonitoringUnitsProvider = updateMonitoringUnitsProvider;
    this.getMonitoringTabProvider = getMonitoringTabProvider;
    this.canCrudGeoFencesProvider = canCrudGeoFencesProvider;
    this.canCrudNotificationProvider = canCrudNotificationProvider;
  }

  @Override
  public MapPresenter get() {
    // Java evaluates the ten provider calls left to right, so the event subscriber is obtained
    // first and the notification permission check last. Each position must match the MapPresenter
    // constructor's parameter order.
    return new MapPresenter(
        subscriberProvider.get(),
        navigatorProvider.get(),
        getAllUnitsProvider.get(),
        listenLocationProvider.get(),
        getLocationProvider.get(),
        intentNavigatorProvider.get(),
        updateMonitoringUnitsProvider.get(),
        getMonitoringTabProvider.get(),
        canCrudGeoFencesProvider.get(),
        canCrudNotificationProvider.get());
  }

  /**
   * Static counterpart of the constructor that keeps all ten providers unresolved.
   */
  public static MapPresenter_Factory create(
      Provider<EventSubscriber> subscriberProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<GetAllUnits> getAllUnitsProvider,
      Provider<ListenLocation> listenLocationProvider,
      Provider<GetLocation> getLocationProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
      Provider<GetMonitoringTab> getMonitoringTabProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider) {
    return new MapPresenter_Factory(
        subscriberProvider,
        navigatorProvider,
        getAllUnitsProvider,
        listenLocationProvider,
        getLocationProvider,
        intentNavigatorProvider,
        updateMonitoringUnitsProvider,
        getMonitoringTabProvider,
        canCrudGeoFencesProvider,
        canCrudNotificationProvider);
  }

  /** Proxies {@link MapPresenter#MapPresenter} */
  public static MapPresenter newInstance(EventSubscriber subscriber, AppNavigator navigator,
      GetAllUnits getAllUnits, ListenLocation listenLocation, GetLocation getLocation,
      IntentNavigator intentNavigator, UpdateSessionItems updateMonitoringUnits,
      GetMonitoringTab getMonitoringTab, CanCrudGeoFences canCrudGeoFences,
      CanCrudNotification canCrudNotification) {
    // Passes finished dependencies straight to the MapPresenter constructor, bypassing providers,
    // in the same order that get() uses.
    return new MapPresenter(subscriber, navigator, getAllUnits, listenLocation, getLocation,
        intentNavigator, updateMonitoringUnits, getMonitoringTab, canCrudGeoFences,
        canCrudNotification);
  }
}
