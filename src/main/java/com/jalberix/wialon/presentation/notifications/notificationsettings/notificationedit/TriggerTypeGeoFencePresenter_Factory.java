/*
 * Produces TriggerTypeGeoFencePresenter objects from a single GetGeoFences provider: get resolves
 * the provider and passes the result to newInstance, which only calls the presenter constructor.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit;

import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TriggerTypeGeoFencePresenter_Factory
    implements Factory<TriggerTypeGeoFencePresenter> {
  private final Provider<GetGeoFences> getGeoFencesProvider;

  /**
   * The provider is kept unresolved, so the geofence lookup is asked for on every get rather than
   * once at construction.
   */
  public TriggerTypeGeoFencePresenter_Factory(Provider<GetGeoFences> getGeoFencesProvider) {
    this.getGeoFencesProvider = getGeoFencesProvider;
  }

  @Override
  public TriggerTypeGeoFencePresenter get() {
    return newInstance(getGeoFencesProvider.get());
  }

  public static TriggerTypeGeoFencePresenter_Factory create(
      Provider<GetGeoFences> getGeoFencesProvider) {
    return new TriggerTypeGeoFencePresenter_Factory(getGeoFencesProvider);
  }

  public static TriggerTypeGeoFencePresenter newInstance(GetGeoFences getGeoFences) {
    return new TriggerTypeGeoFencePresenter(getGeoFences);
  }
}
