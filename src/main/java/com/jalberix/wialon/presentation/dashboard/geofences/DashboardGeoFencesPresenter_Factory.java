/*
 * Supplies DashboardGeoFencesPresenter instances through Dagger's Factory interface from five
 * providers. The constructor or create only stores the providers. get() resolves each provider
 * once, in field order, and hands the values to newInstance. newInstance calls new, so each get()
 * yields a separate presenter.
 */
package com.jalberix.wialon.presentation.dashboard.geofences;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardGeoFencesPresenter_Factory implements Factory<DashboardGeoFencesPresenter> {
  private final Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  /**
   * No argument is checked for null; a null provider shows up only when get() first calls it.
   */
  public DashboardGeoFencesPresenter_Factory(Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<ListenEvents> listenEventsProvider) {
    this.getDashboardGeoFencesProvider = getDashboardGeoFencesProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.subscriberProvider = subscriberProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.listenEventsProvider = listenEventsProvider;
  }

  @Override
  public DashboardGeoFencesPresenter get() {
    // Each call resolves the five providers afresh, left to right, so any provider with side
    // effects runs in this order on every call.
    return newInstance(
        getDashboardGeoFencesProvider.get(),
        appNavigatorProvider.get(),
        subscriberProvider.get(),
        analyticsPostEventProvider.get(),
        listenEventsProvider.get());
  }

  /**
   * Static entry equivalent to the constructor; each call returns a new factory holding the same
   * provider references.
   */
  public static DashboardGeoFencesPresenter_Factory create(Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<ListenEvents> listenEventsProvider) {
    return new DashboardGeoFencesPresenter_Factory(getDashboardGeoFencesProvider, appNavigatorProvider, subscriberProvider, analyticsPostEventProvider, listenEventsProvider);
  }

  /**
   * Lets a caller build the presenter from dependencies it already has, passed in the same order
   * the DashboardGeoFencesPresenter constructor receives them.
   */
  public static DashboardGeoFencesPresenter newInstance(GetDashboardGeoFences getDashboardGeoFences,
      AppNavigator appNavigator, EventSubscriber subscriber, AnalyticsPostEvent analyticsPostEvent,
      ListenEvents listenEvents) {
    return new DashboardGeoFencesPresenter(getDashboardGeoFences, appNavigator, subscriber, analyticsPostEvent, listenEvents);
  }
}
