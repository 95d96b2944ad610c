/*
 * Supplies ContentVisibilityPresenter objects through the Factory interface. It holds seven
 * providers: unit and group search, the hosting monitoring mode check, monitoring id lookups and
 * monitoring updates. These providers stay unresolved until get(), which builds one presenter per
 * call. create() builds the factory from the same providers, and newInstance() builds a presenter
 * straight from finished dependencies.
 */
package com.jalberix.wialon.presentation.main.visibility;

import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchUnits;
import com.jalberix.wialon.domain.interactor.UpdateMonitoringGroups;
import com.jalberix.wialon.domain.interactor.UpdateMonitoringUnits;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringGroupIds;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringUnitIds;
import com.jalberix.wialon.domain.interactor.monitoring.IsHostingMonitoringMode;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentVisibilityPresenter_Factory implements Factory<ContentVisibilityPresenter> {
  /**
   * Each field keeps its provider for the factory's lifetime and nothing is cached here. Whether
   * repeated get() calls share a dependency depends on how that provider's binding is scoped.
   */
  private final Provider<SearchUnits> searchUnitsProvider;

  private final Provider<SearchGroups> searchGroupsProvider;

  private final Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider;

  private final Provider<GetMonitoringUnitIds> getMonitoringUnitIdsProvider;

  private final Provider<GetMonitoringGroupIds> getMonitoringGroupIdsProvider;

  private final Provider<UpdateMonitoringUnits> updateMonitoringUnitsProvider;

  private final Provider<UpdateMonitoringGroups> updateMonitoringGroupsProvider;

  /**
   * The constructor only stores the providers and neither calls nor null-checks them. A missing
   * provider therefore shows up as a NullPointerException at the first get().
   */
  public ContentVisibilityPresenter_Factory(
      Provider<SearchUnits> searchUnitsProvider,
      Provider<SearchGroups> searchGroupsProvider,
      Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider,
      Provider<GetMonitoringUnitIds> getMonitoringUnitIdsProvider,
      Provider<GetMonitoringGroupIds> getMonitoringGroupIdsProvider,
      Provider<UpdateMonitoringUnits> updateMonitoringUnitsProvider,
      Provider<UpdateMonitoringGroups> updateMonitoringGroupsProvider) {
    this.searchUnitsProvider = searchUnitsProvider;
    this.searchGroupsProvider = searchGroupsProvider;
    this.isHostingMonitoringModeProvider = isHostingMonitoringModeProvider;
    this.getMonitoringUnitIdsProvider = getMonitoringUnitIdsProvider;
    this.getMonitoringGroupIdsProvider = getMonitoringGroupIdsProvider;
    this.updateMonitoringUnitsProvider = updateMonitoringUnitsProvider;
    this.updateMonitoringGroupsProvider = updateMonitoringGroupsProvider;
  }

  @Override
  public ContentVisibilityPresenter get() {
    // Each call makes a new presenter and asks all seven providers again. Arguments run left to
    // right, so SearchUnits is obtained first and UpdateMonitoringGroups last, matching the
    // constructor's parameter order.
    return new ContentVisibilityPresenter(
        searchUnitsProvider.get(),
        searchGroupsProvider.get(),
        isHostingMonitoringModeProvider.get(),
        getMonitoringUnitIdsProvider.get(),
        getMonitoringGroupIdsProvider.get(),
        updateMonitoringUnitsProvider.get(),
        updateMonitoringGroupsProvider.get());
  }

  /**
   * Gives the same result as calling the constructor with these seven providers in this order.
   */
  public static ContentVisibilityPresenter_Factory create(
      Provider<SearchUnits> searchUnitsProvider,
      Provider<SearchGroups> searchGroupsProvider,
      Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider,
      Provider<GetMonitoringUnitIds> getMonitoringUnitIdsProvider,
      Provider<GetMonitoringGroupIds> getMonitoringGroupIdsProvider,
      Provider<UpdateMonitoringUnits> updateMonitoringUnitsProvider,
      Provider<UpdateMonitoringGroups> updateMonitoringGroupsProvider) {
    return new ContentVisibilityPresenter_Factory(
        searchUnitsProvider,
        searchGroupsProvider,
        isHostingMonitoringModeProvider,
        getMonitoringUnitIdsProvider,
        getMonitoringGroupIdsProvider,
        updateMonitoringUnitsProvider,
        updateMonitoringGroupsProvider);
  }

  /** Proxies {@link ContentVisibilityPresenter#ContentVisibilityPresenter} */
  public static ContentVisibilityPresenter newInstance(SearchUnits searchUnits,
      SearchGroups searchGroups, IsHostingMonitoringMode isHostingMonitoringMode,
      GetMonitoringUnitIds getMonitoringUnitIds, GetMonitoringGroupIds getMonitoringGroupIds,
      UpdateMonitoringUnits updateMonitoringUnits,
      UpdateMonitoringGroups updateMonitoringGroups) {
    // Takes the seven dependencies as objects rather than providers and passes them in the same
    // order as get(). Callers holding built instances can use it to skip provider lookup.
    return new ContentVisibilityPresenter(searchUnits, searchGroups, isHostingMonitoringMode,
        getMonitoringUnitIds, getMonitoringGroupIds, updateMonitoringUnits, updateMonitoringGroups);
  }
}
