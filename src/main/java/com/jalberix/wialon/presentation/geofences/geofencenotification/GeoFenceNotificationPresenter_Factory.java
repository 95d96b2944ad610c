/*
 * Builds GeoFenceNotificationPresenter objects from two stored providers, one for the AppNavigator
 * and one for a CreateNotification interactor. get() resolves both, navigator first, and passes
 * them to newInstance, which calls the presenter constructor.
 */
package com.jalberix.wialon.presentation.geofences.geofencenotification;

import com.jalberix.wialon.domain.interactor.notifications.CreateNotification;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFenceNotificationPresenter_Factory implements Factory<GeoFenceNotificationPresenter> {
  private final Provider<AppNavigator> navigatorProvider;

  /**
   * Holds a Provider of the CreateNotification type. Its value becomes the second constructor
   * argument of the presenter.
   */
  private final Provider<CreateNotification> createGeoFenceNotificationProvider;

  public GeoFenceNotificationPresenter_Factory(Provider<AppNavigator> navigatorProvider,
      Provider<CreateNotification> createGeoFenceNotificationProvider) {
    this.navigatorProvider = navigatorProvider;
    this.createGeoFenceNotificationProvider = createGeoFenceNotificationProvider;
  }

  @Override
  public GeoFenceNotificationPresenter get() {
    // Each call produces a new presenter, even when both providers keep returning the same
    // objects.
    return newInstance(navigatorProvider.get(), createGeoFenceNotificationProvider.get());
  }

  public static GeoFenceNotificationPresenter_Factory create(
      Provider<AppNavigator> navigatorProvider,
      Provider<CreateNotification> createGeoFenceNotificationProvider) {
    return new GeoFenceNotificationPresenter_Factory(navigatorProvider, createGeoFenceNotificationProvider);
  }

  public static GeoFenceNotificationPresenter newInstance(AppNavigator navigator,
      CreateNotification createGeoFenceNotification) {
    return new GeoFenceNotificationPresenter(navigator, createGeoFenceNotification);
  }
}
