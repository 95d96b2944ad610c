/*
 * Builds GeoFencesPresenter instances for Dagger. Ten javax.inject Provider objects are captured
 * once at construction. Each call to get() asks every provider for a current value and hands the
 * ten results, in a fixed order, to newInstance, which calls the presenter constructor. The static
 * create method only calls the constructor, and newInstance lets a caller that already holds the
 * dependencies build a presenter without any providers. The factory keeps no other state, so
 * whether two presenters share a navigator or interactor depends only on what the providers
 * return.
 */
package com.jalberix.wialon.presentation.geofences;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility;
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesWithVisibility;
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFencesPresenter_Factory implements Factory<GeoFencesPresenter> {
  /**
   * Providers are stored rather than their values, so nothing is resolved until get() runs. Each
   * field is final and is set only in the constructor, so a factory always draws from the same ten
   * providers.
   */
  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<GetGeoFencesWithVisibility> getGeoFencesProvider;

  private final Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider;

  private final Provider<DeleteGeoFence> deleteGeoFenceProvider;

  private final Provider<CanCrudGeoFences> canCrudGeoFencesProvider;

  private final Provider<CanCrudNotification> canCrudNotificationProvider;

  private final Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider;

  private final Provider<CopyGeoFence> copyGeoFenceProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * No argument is checked for null here. A null provider is accepted and only fails, with a
   * NullPointerException, when get() calls it.
   */
  public GeoFencesPresenter_Factory(Provider<AppNavigator> navigatorProvider,
      Provider<GetGeoFencesWithVisibility> getGeoFencesProvider,
      Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider,
      Provider<DeleteGeoFence> deleteGeoFenceProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<CopyGeoFence> copyGeoFenceProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.navigatorProvider = navigatorProvider;
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.changeGeoFenceVisibilityProvider = changeGeoFenceVisibilityProvider;
    this.deleteGeoFenceProvider = deleteGeoFenceProvider;
    this.canCrudGeoFencesProvider = canCrudGeoFencesProvider;
    this.canCrudNotificationProvider = canCrudNotificationProvider;
    this.loadGeoFenceDetailsProvider = loadGeoFenceDetailsProvider;
    this.copyGeoFenceProvider = copyGeoFenceProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public GeoFencesPresenter get() {
    // Java evaluates arguments left to right, so the providers are queried from navigator to
    // subscriber. If one throws, the later providers are not called and no presenter is built.
    // Every call repeats all ten lookups and runs new GeoFencesPresenter, so two get() calls
    // return two distinct presenter objects.
    return newInstance(navigatorProvider.get(), getGeoFencesProvider.get(),
        changeGeoFenceVisibilityProvider.get(), deleteGeoFenceProvider.get(),
        canCrudGeoFencesProvider.get(), canCrudNotificationProvider.get(),
        loadGeoFenceDetailsProvider.get(), copyGeoFenceProvider.get(),
        analyticsPostEventProvider.get(), subscriberProvider.get());
  }

  /**
   * This method only forwards to the constructor and adds no caching. Each parameter has its own
   * Provider type, so passing two of them in swapped order to the constructor would not compile.
   */
  public static GeoFencesPresenter_Factory create(Provider<AppNavigator> navigatorProvider,
      Provider<GetGeoFencesWithVisibility> getGeoFencesProvider,
      Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider,
      Provider<DeleteGeoFence> deleteGeoFenceProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<CopyGeoFence> copyGeoFenceProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new GeoFencesPresenter_Factory(navigatorProvider, getGeoFencesProvider,
        changeGeoFenceVisibilityProvider, deleteGeoFenceProvider, canCrudGeoFencesProvider,
        canCrudNotificationProvider, loadGeoFenceDetailsProvider, copyGeoFenceProvider,
        analyticsPostEventProvider, subscriberProvider);
  }

  /**
   * Takes already resolved objects and calls the constructor directly. get() uses this method, and
   * it also lets a presenter be built without Dagger.
   */
  public static GeoFencesPresenter newInstance(AppNavigator navigator,
      GetGeoFencesWithVisibility getGeoFences,
      ChangeGeoFenceVisibility changeGeoFenceVisibility, DeleteGeoFence deleteGeoFence,
      CanCrudGeoFences canCrudGeoFences, CanCrudNotification canCrudNotification,
      LoadGeoFenceDetails loadGeoFenceDetails, CopyGeoFence copyGeoFence,
      AnalyticsPostEvent analyticsPostEvent, EventSubscriber subscriber) {
    return new GeoFencesPresenter(navigator, getGeoFences, changeGeoFenceVisibility, deleteGeoFence,
        canCrudGeoFences, canCrudNotification, loadGeoFenceDetails, copyGeoFence,
        analyticsPostEvent, subscriber);
  }
}
