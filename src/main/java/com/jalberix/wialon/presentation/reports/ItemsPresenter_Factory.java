/*
 * Creates ItemsPresenter instances for the reports screens from three providers: unit search,
 * group search and report templates. Construction only records the providers. get resolves all
 * three in field order and hands them to newInstance, whose order of units, groups, templates
 * matches the ItemsPresenter constructor.
 */
package com.jalberix.wialon.presentation.reports;

import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchUnits;
import com.jalberix.wialon.domain.interactor.reports.GetTemplates;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemsPresenter_Factory implements Factory<ItemsPresenter> {
  private final Provider<SearchUnits> getMonitoringUnitsProvider;

  private final Provider<SearchGroups> getMonitoringGroupsProvider;

  private final Provider<GetTemplates> getTemplatesProvider;

  /**
   * No provider is checked or called here, so a null provider only shows up when get runs.
   */
  public ItemsPresenter_Factory(
      Provider<SearchUnits> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider,
      Provider<GetTemplates> getTemplatesProvider) {
    this.getMonitoringUnitsProvider = getMonitoringUnitsProvider;
    this.getMonitoringGroupsProvider = getMonitoringGroupsProvider;
    this.getTemplatesProvider = getTemplatesProvider;
  }

  @Override
  public ItemsPresenter get() {
    return newInstance(
        getMonitoringUnitsProvider.get(),
        getMonitoringGroupsProvider.get(),
        getTemplatesProvider.get());
  }

  public static ItemsPresenter_Factory create(
      Provider<SearchUnits> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider,
      Provider<GetTemplates> getTemplatesProvider) {
    return new ItemsPresenter_Factory(
        getMonitoringUnitsProvider, getMonitoringGroupsProvider, getTemplatesProvider);
  }

  /**
   * The three parameter types differ, so passing them in the wrong order fails to compile instead
   * of misrouting a dependency.
   */
  public static ItemsPresenter newInstance(
      SearchUnits units, SearchGroups groups, GetTemplates templates) {
    return new ItemsPresenter(units, groups, templates);
  }
}
