/*
 * Produces MotionStateUnitsPresenter objects for Dagger's Factory interface from eight providers:
 * GetDashboardMotionTypes, GetDashboardConnectionStates, IsReportExecuting, IntentNavigator,
 * ListenEvents, AnalyticsPostEvent, AppNavigator and EventSubscriber. The constructor and static
 * create only keep the providers. get() resolves each provider once and feeds the values to
 * newInstance, whose new call makes a separate presenter for every get(). newInstance can be used
 * alone when the dependencies are already at hand.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes;
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MotionStateUnitsPresenter_Factory implements Factory<MotionStateUnitsPresenter> {
  /**
   * Providers rather than instances are held, so the factory can exist before any dependency is
   * built and resolves them again on each get().
   */
  private final Provider<GetDashboardMotionTypes> getDashboardMotionTypesProvider;

  private final Provider<GetDashboardConnectionStates> getDashboardConnectionStatesProvider;

  private final Provider<IsReportExecuting> isReportExecutingProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * No null checks are made; a null provider is kept and only fails with a NullPointerException at
   * the next get().
   */
  public MotionStateUnitsPresenter_Factory(Provider<GetDashboardMotionTypes> getDashboardMotionTypesProvider,
      Provider<GetDashboardConnectionStates> getDashboardConnectionStatesProvider,
      Provider<IsReportExecuting> isReportExecutingProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.getDashboardMotionTypesProvider = getDashboardMotionTypesProvider;
    this.getDashboardConnectionStatesProvider = getDashboardConnectionStatesProvider;
    this.isReportExecutingProvider = isReportExecutingProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.listenEventsProvider = listenEventsProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public MotionStateUnitsPresenter get() {
    // All eight providers are queried left to right in field order on every call, with no caching
    // between calls. A provider that returns new objects therefore gives each presenter its own.
    return newInstance(getDashboardMotionTypesProvider.get(), getDashboardConnectionStatesProvider.get(), isReportExecutingProvider.get(), intentNavigatorProvider.get(), listenEventsProvider.get(), analyticsPostEventProvider.get(), appNavigatorProvider.get(), subscriberProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same eight providers in the same order.
   */
  public static MotionStateUnitsPresenter_Factory create(Provider<GetDashboardMotionTypes> getDashboardMotionTypesProvider,
      Provider<GetDashboardConnectionStates> getDashboardConnectionStatesProvider,
      Provider<IsReportExecuting> isReportExecutingProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new MotionStateUnitsPresenter_Factory(getDashboardMotionTypesProvider, getDashboardConnectionStatesProvider, isReportExecutingProvider, intentNavigatorProvider, listenEventsProvider, analyticsPostEventProvider, appNavigatorProvider, subscriberProvider);
  }

  /**
   * The parameters go positionally into the MotionStateUnitsPresenter constructor; the eight types
   * are all distinct, so a mismatched order is caught by the compiler.
   */
  public static MotionStateUnitsPresenter newInstance(GetDashboardMotionTypes getDashboardMotionTypes,
      GetDashboardConnectionStates getDashboardConnectionStates,
      IsReportExecuting isReportExecuting, IntentNavigator intentNavigator,
      ListenEvents listenEvents, AnalyticsPostEvent analyticsPostEvent, AppNavigator appNavigator,
      EventSubscriber subscriber) {
    return new MotionStateUnitsPresenter(getDashboardMotionTypes, getDashboardConnectionStates, isReportExecuting, intentNavigator, listenEvents, analyticsPostEvent, appNavigator, subscriber);
  }
}
