/*
 * Supplies SelectUnitsPresenter instances built from a SearchUnits and a SearchGroups dependency.
 * get resolves both stored providers and passes them by position to newInstance, which calls the
 * presenter constructor.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit;

import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchUnits;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectUnitsPresenter_Factory implements Factory<SelectUnitsPresenter> {
  /**
   * Holds the SearchUnits source, which get passes as the first constructor argument;
   * getMonitoringGroupsProvider supplies the second.
   */
  private final Provider<SearchUnits> getMonitoringUnitsProvider;

  private final Provider<SearchGroups> getMonitoringGroupsProvider;

  public SelectUnitsPresenter_Factory(
      Provider<SearchUnits> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider) {
    this.getMonitoringUnitsProvider = getMonitoringUnitsProvider;
    this.getMonitoringGroupsProvider = getMonitoringGroupsProvider;
  }

  @Override
  public SelectUnitsPresenter get() {
    // Units are resolved before groups because arguments evaluate left to right, and a fresh
    // presenter is returned on every call.
    return newInstance(
        getMonitoringUnitsProvider.get(), getMonitoringGroupsProvider.get());
  }

  public static SelectUnitsPresenter_Factory create(
      Provider<SearchUnits> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider) {
    return new SelectUnitsPresenter_Factory(getMonitoringUnitsProvider, getMonitoringGroupsProvider);
  }

  public static SelectUnitsPresenter newInstance(SearchUnits units, SearchGroups groups) {
    return new SelectUnitsPresenter(units, groups);
  }
}
