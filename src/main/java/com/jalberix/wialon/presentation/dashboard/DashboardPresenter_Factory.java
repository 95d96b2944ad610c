/*
 * Builds DashboardPresenter objects for Dagger's Factory interface from six javax.inject
 * Providers. The constructor and the static create method only store the providers, so nothing is
 * resolved until get() is called. Each get() asks every provider for a value once and passes the
 * results to newInstance, which calls the presenter constructor. Every call therefore returns a
 * new presenter. newInstance can also be called directly with ready dependencies, bypassing the
 * providers.
 */
package com.jalberix.wialon.presentation.dashboard;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardPresenter_Factory implements Factory<DashboardPresenter> {
  /**
   * Holding Provider references instead of resolved objects defers obtaining each dependency until
   * get() runs, and a provider is asked again on every get().
   */
  private final Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider;

  private final Provider<GetDashboardConnectionStates> getDashboardConnectionStatesProvider;

  private final Provider<GetDashboardMotionTypes> getDashboardMotionTypesProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * Arguments are stored without null checks, so a null provider is accepted here and surfaces
   * only as a NullPointerException when get() calls it.
   */
  public DashboardPresenter_Factory(
      Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider,
      Provider<GetDashboardConnectionStates> getDashboardConnectionStatesProvider,
      Provider<GetDashboardMotionTypes> getDashboardMotionTypesProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.getDashboardGeoFencesProvider = getDashboardGeoFencesProvider;
    this.getDashboardConnectionStatesProvider = getDashboardConnectionStatesProvider;
    this.getDashboardMotionTypesProvider = getDashboardMotionTypesProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public DashboardPresenter get() {
    // Java evaluates arguments left to right, so the providers are queried in field order, once
    // each per get() call.
    return newInstance(
        getDashboardGeoFencesProvider.get(),
        getDashboardConnectionStatesProvider.get(),
        getDashboardMotionTypesProvider.get(),
        appNavigatorProvider.get(),
        analyticsPostEventProvider.get(),
        subscriberProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameter order; it adds no caching, so
   * two create calls give two independent factories.
   */
  public static DashboardPresenter_Factory create(
      Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider,
      Provider<GetDashboardConnectionStates> getDashboardConnectionStatesProvider,
      Provider<GetDashboardMotionTypes> getDashboardMotionTypesProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new DashboardPresenter_Factory(
        getDashboardGeoFencesProvider,
        getDashboardConnectionStatesProvider,
        getDashboardMotionTypesProvider,
        appNavigatorProvider,
        analyticsPostEventProvider,
        subscriberProvider);
  }

  /**
   * Parameters are passed positionally to the DashboardPresenter constructor, so their order here
   * has to stay in step with that constructor and with the argument list in get().
   */
  public static DashboardPresenter newInstance(
      GetDashboardGeoFences getDashboardGeoFences,
      GetDashboardConnectionStates getDashboardConnectionStates,
      GetDashboardMotionTypes getDashboardMotionTypes,
      AppNavigator appNavigator,
      AnalyticsPostEvent analyticsPostEvent,
      EventSubscriber subscriber) {
    return new DashboardPresenter(
        getDashboardGeoFences,
        getDashboardConnectionStates,
        getDashboardMotionTypes,
        appNavigator,
        analyticsPostEvent,
        subscriber);
  }
}
