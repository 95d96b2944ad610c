/*
 * Builds a MainContentPresenter from providers of a monitoring-tab getter, a monitoring-tab setter
 * and the app navigator. The constructor and create only store the three providers. get() resolves
 * them in that order and passes the results to newInstance, which constructs a new presenter on
 * each call.
 */
package com.jalberix.wialon.presentation.main;

import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.SetMonitoringTab;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainContentPresenter_Factory implements Factory<MainContentPresenter> {
  private final Provider<GetMonitoringTab> getMonitoringTabProvider;

  private final Provider<SetMonitoringTab> setMonitoringTabProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  public MainContentPresenter_Factory(Provider<GetMonitoringTab> getMonitoringTabProvider,
      Provider<SetMonitoringTab> setMonitoringTabProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    this.getMonitoringTabProvider = getMonitoringTabProvider;
    this.setMonitoringTabProvider = setMonitoringTabProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  /**
   * Each call asks all three providers again, so the presenter receives whatever instances they
   * hand out at that moment. A provider that throws stops construction before the presenter is
   * made.
   */
  @Override
  public MainContentPresenter get() {
    return newInstance(getMonitoringTabProvider.get(), setMonitoringTabProvider.get(),
        appNavigatorProvider.get());
  }

  public static MainContentPresenter_Factory create(
      Provider<GetMonitoringTab> getMonitoringTabProvider,
      Provider<SetMonitoringTab> setMonitoringTabProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new MainContentPresenter_Factory(getMonitoringTabProvider, setMonitoringTabProvider,
        appNavigatorProvider);
  }

  /**
   * Needs no providers, so the presenter can be built from interactors that already exist.
   */
  public static MainContentPresenter newInstance(GetMonitoringTab getMonitoringTabInteractor,
      SetMonitoringTab setMonitoringTabInteractor, AppNavigator appNavigator) {
    return new MainContentPresenter(getMonitoringTabInteractor, setMonitoringTabInteractor,
        appNavigator);
  }
}
