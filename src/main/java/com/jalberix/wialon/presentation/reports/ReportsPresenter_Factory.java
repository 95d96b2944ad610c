/*
 * Builds ReportsPresenter from eleven injected providers. They cover event subscription and
 * observation, server time with zone, report generation, lookup and checking, template, unit and
 * group search, navigation and analytics. The constructor and create only capture the providers;
 * get resolves all of them and passes the results through newInstance to the ReportsPresenter
 * constructor. The fields, the constructor, create, the argument list in get and the newInstance
 * parameters all follow the same sequence, so adding or removing a dependency means editing each
 * of these places together.
 */
package com.jalberix.wialon.presentation.reports;

import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchUnits;
import com.jalberix.wialon.domain.interactor.reports.CheckReport;
import com.jalberix.wialon.domain.interactor.reports.GenerateReport;
import com.jalberix.wialon.domain.interactor.reports.GetReport;
import com.jalberix.wialon.domain.interactor.reports.GetTemplates;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsPresenter_Factory implements Factory<ReportsPresenter> {
  /**
   * EventSubscriber sits first and EventObservable last in the shared sequence, so a change to
   * either must keep that placement the same in every list in this class.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<GetServerTimeWithZone> serverTimeProvider;

  private final Provider<GenerateReport> generateReportProvider;

  private final Provider<GetTemplates> getTemplatesProvider;

  private final Provider<SearchUnits> getMonitoringUnitsProvider;

  private final Provider<SearchGroups> getMonitoringGroupsProvider;

  private final Provider<GetReport> getReportProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<CheckReport> checkReportProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Each argument is stored as is with no null check, so a missing provider goes unnoticed until
   * get calls it.
   */
  public ReportsPresenter_Factory(
      Provider<EventSubscriber> subscriberProvider,
      Provider<GetServerTimeWithZone> serverTimeProvider,
      Provider<GenerateReport> generateReportProvider,
      Provider<GetTemplates> getTemplatesProvider,
      Provider<SearchUnits> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider,
      Provider<GetReport> getReportProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<CheckReport> checkReportProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.subscriberProvider = subscriberProvider;
    this.serverTimeProvider = serverTimeProvider;
    this.generateReportProvider = generateReportProvider;
    this.getTemplatesProvider = getTemplatesProvider;
    this.getMonitoringUnitsProvider = getMonitoringUnitsProvider;
    this.getMonitoringGroupsProvider = getMonitoringGroupsProvider;
    this.getReportProvider = getReportProvider;
    this.navigatorProvider = navigatorProvider;
    this.checkReportProvider = checkReportProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public ReportsPresenter get() {
    // Arguments are evaluated left to right, so the eleven providers are queried in field order.
    // If one throws, the later ones are never asked and no presenter is built.
    return newInstance(
        subscriberProvider.get(),
        serverTimeProvider.get(),
        generateReportProvider.get(),
        getTemplatesProvider.get(),
        getMonitoringUnitsProvider.get(),
        getMonitoringGroupsProvider.get(),
        getReportProvider.get(),
        navigatorProvider.get(),
        checkReportProvider.get(),
        analyticsPostEventProvider.get(),
        eventObservableProvider.get());
  }

  /**
   * Does nothing beyond calling the constructor with the same eleven providers in the same order.
   */
  public static ReportsPresenter_Factory create(
      Provider<EventSubscriber> subscriberProvider,
      Provider<GetServerTimeWithZone> serverTimeProvider,
      Provider<GenerateReport> generateReportProvider,
      Provider<GetTemplates> getTemplatesProvider,
      Provider<SearchUnits> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider,
      Provider<GetReport> getReportProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<CheckReport> checkReportProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new ReportsPresenter_Factory(
        subscriberProvider,
        serverTimeProvider,
        generateReportProvider,
        getTemplatesProvider,
        getMonitoringUnitsProvider,
        getMonitoringGroupsProvider,
        getReportProvider,
        navigatorProvider,
        checkReportProvider,
        analyticsPostEventProvider,
        eventObservableProvider);
  }

  /**
   * Every parameter has a different type, so the compiler rejects a mismatched order. The
   * parameters units and groups match the getMonitoringUnitsProvider and
   * getMonitoringGroupsProvider fields.
   */
  public static ReportsPresenter newInstance(
      EventSubscriber subscriber,
      GetServerTimeWithZone serverTime,
      GenerateReport generateReport,
      GetTemplates getTemplates,
      SearchUnits units,
      SearchGroups groups,
      GetReport getReport,
      AppNavigator navigator,
      CheckReport checkReport,
      AnalyticsPostEvent analyticsPostEvent,
      EventObservable eventObservable) {
    return new ReportsPresenter(
        subscriber,
        serverTime,
        generateReport,
        getTemplates,
        units,
        groups,
        getReport,
        navigator,
        checkReport,
        analyticsPostEvent,
        eventObservable);
  }
}
