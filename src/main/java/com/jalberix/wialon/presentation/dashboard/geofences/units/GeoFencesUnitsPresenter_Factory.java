/*
 * Creates GeoFencesUnitsPresenter objects for Dagger's Factory interface, wiring in seven
 * dependencies: GetDashboardGeoFences, ListenEvents, IsReportExecuting, IntentNavigator,
 * AnalyticsPostEvent, AppNavigator and EventSubscriber. The factory keeps only providers, so
 * building it does no work. get() resolves all seven in field order and passes them to
 * newInstance, whose new call gives a fresh presenter per get(). Static create mirrors the
 * constructor, and newInstance accepts resolved values directly.
 */
package com.jalberix.wialon.presentation.dashboard.geofences.units;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences;
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFencesUnitsPresenter_Factory implements Factory<GeoFencesUnitsPresenter> {
  private final Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<IsReportExecuting> isReportExecutingProvider;

  /**
   * IntentNavigator and AppNavigator are separate types held in separate fields, so swapping their
   * positions in a call is rejected at compile time.
   */
  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * Providers are assigned as given, without null checks; a null one fails only when get() reaches
   * it.
   */
  public GeoFencesUnitsPresenter_Factory(Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<IsReportExecuting> isReportExecutingProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.getDashboardGeoFencesProvider = getDashboardGeoFencesProvider;
    this.listenEventsProvider = listenEventsProvider;
    this.isReportExecutingProvider = isReportExecutingProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public GeoFencesUnitsPresenter get() {
    // One get() per provider per call, left to right in field order; the factory caches nothing,
    // so repeated get() calls query the providers again.
    return newInstance(
        getDashboardGeoFencesProvider.get(),
        listenEventsProvider.get(),
        isReportExecutingProvider.get(),
        intentNavigatorProvider.get(),
        analyticsPostEventProvider.get(),
        appNavigatorProvider.get(),
        subscriberProvider.get());
  }

  /**
   * Static form of the constructor, taking the same seven providers in the same order.
   */
  public static GeoFencesUnitsPresenter_Factory create(
      Provider<GetDashboardGeoFences> getDashboardGeoFencesProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<IsReportExecuting> isReportExecutingProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new GeoFencesUnitsPresenter_Factory(
        getDashboardGeoFencesProvider,
        listenEventsProvider,
        isReportExecutingProvider,
        intentNavigatorProvider,
        analyticsPostEventProvider,
        appNavigatorProvider,
        subscriberProvider);
  }

  /**
   * Parameter order matches the GeoFencesUnitsPresenter constructor call below positionally; since
   * all seven types differ, a reorder that breaks the match fails at compile time.
   */
  public static GeoFencesUnitsPresenter newInstance(GetDashboardGeoFences getDashboardGeoFences,
      ListenEvents listenEvents, IsReportExecuting isReportExecuting,
      IntentNavigator intentNavigator, AnalyticsPostEvent analyticsPostEvent,
      AppNavigator appNavigator, EventSubscriber subscriber) {
    return new GeoFencesUnitsPresenter(
        getDashboardGeoFences,
        listenEvents,
        isReportExecuting,
        intentNavigator,
        analyticsPostEvent,
        appNavigator,
        subscriber);
  }
}
