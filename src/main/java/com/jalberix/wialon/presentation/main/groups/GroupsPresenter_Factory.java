/*
 * Builds a GroupsPresenter from eight dependencies: grouped units with state, session item
 * updates, an event subscriber, event listening, app and intent navigation, analytics, and a
 * report-executing check. The constructor and create keep one Provider per dependency without
 * resolving it. get() asks each provider in turn and passes the results to newInstance, which
 * calls the presenter constructor. newInstance also serves callers that already hold the objects.
 */
package com.jalberix.wialon.presentation.main.groups;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.GetGroupedUnitsWithState;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The eight fields are final and only read after construction, so the factory has no state that
 * changes between calls.
 */
public final class GroupsPresenter_Factory implements Factory<GroupsPresenter> {
  private final Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider;

  private final Provider<UpdateSessionItems> updateSessionItemsProvider;

  /**
   * Unlike the other fields, this one and its parameters are named subscriber rather than after an
   * interactor. It is handled like the rest: stored, resolved in get() and passed through by
   * position.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<IsReportExecuting> isReportExecutingProvider;

  /**
   * The parameter order here is the order used in create, get() and newInstance. A new dependency
   * has to go in at the same position in all four places and in the fields.
   */
  public GroupsPresenter_Factory(
      Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider,
      Provider<UpdateSessionItems> updateSessionItemsProvider,
      Provider<EventSubscriber> subscriberProvider, Provider<ListenEvents> listenEventsProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<IsReportExecuting> isReportExecutingProvider) {
    this.getGroupedUnitsWithStateProvider = getGroupedUnitsWithStateProvider;
    this.updateSessionItemsProvider = updateSessionItemsProvider;
    this.subscriberProvider = subscriberProvider;
    this.listenEventsProvider = listenEventsProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.isReportExecutingProvider = isReportExecutingProvider;
  }

  /**
   * Each call resolves all eight providers left to right, from grouped units to the
   * report-executing check, and returns a new presenter. An exception from any provider
   * propagates, and the remaining providers are not called.
   */
  @Override
  public GroupsPresenter get() {
    return newInstance(getGroupedUnitsWithStateProvider.get(), updateSessionItemsProvider.get(),
        subscriberProvider.get(), listenEventsProvider.get(), appNavigatorProvider.get(),
        analyticsPostEventProvider.get(), intentNavigatorProvider.get(),
        isReportExecutingProvider.get());
  }

  public static GroupsPresenter_Factory create(
      Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider,
      Provider<UpdateSessionItems> updateSessionItemsProvider,
      Provider<EventSubscriber> subscriberProvider, Provider<ListenEvents> listenEventsProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<IsReportExecuting> isReportExecutingProvider) {
    return new GroupsPresenter_Factory(getGroupedUnitsWithStateProvider,
        updateSessionItemsProvider, subscriberProvider, listenEventsProvider, appNavigatorProvider,
        analyticsPostEventProvider, intentNavigatorProvider, isReportExecutingProvider);
  }

  /**
   * Takes plain objects, so the presenter can be built without providers. It is the only place in
   * this factory that calls the GroupsPresenter constructor.
   */
  public static GroupsPresenter newInstance(
      GetGroupedUnitsWithState getGroupedUnitsWithStateInteractor,
      UpdateSessionItems updateSessionItemsInteractor, EventSubscriber subscriber,
      ListenEvents listenEventsInteractor, AppNavigator appNavigator,
      AnalyticsPostEvent analyticsPostEventInteractor, IntentNavigator intentNavigator,
      IsReportExecuting isReportExecutingInteractor) {
    return new GroupsPresenter(getGroupedUnitsWithStateInteractor, updateSessionItemsInteractor,
        subscriber, listenEventsInteractor, appNavigator, analyticsPostEventInteractor,
        intentNavigator, isReportExecutingInteractor);
  }
}
