/*
 * Builds UnitInfoPresenter objects for dependency injection. The five providers kept in fields are
 * only called inside get(), so each get() asks every provider again and constructs a separate
 * presenter. create() wraps the providers in a factory, while newInstance() skips providers and
 * takes dependencies that are already built.
 */
package com.jalberix.wialon.presentation.main.units.info;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetHardwareType;
import com.jalberix.wialon.domain.interactor.GetUnitWithState;
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization;
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitInfoPresenter_Factory implements Factory<UnitInfoPresenter> {
  /**
   * Providers are stored unresolved and are not null-checked. A null one fails with
   * NullPointerException only when get() calls it.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<GetUnitWithState> getUnitProvider;

  private final Provider<UpdateSensorsInfo> updateSensorsInfoProvider;

  private final Provider<GetHardwareType> getHardwareProvider;

  private final Provider<UnitInfoInitialization> prepareUnitInfoProvider;

  public UnitInfoPresenter_Factory(
      Provider<EventSubscriber> subscriberProvider,
      Provider<GetUnitWithState> getUnitProvider,
      Provider<UpdateSensorsInfo> updateSensorsInfoProvider,
      Provider<GetHardwareType> getHardwareProvider,
      Provider<UnitInfoInitialization> prepareUnitInfoProvider) {
    this.subscriberProvider = subscriberProvider;
    this.getUnitProvider = getUnitProvider;
    this.updateSensorsInfoProvider = updateSensorsInfoProvider;
    this.getHardwareProvider = getHardwareProvider;
    this.prepareUnitInfoProvider = prepareUnitInfoProvider;
  }

  @Override
  public UnitInfoPresenter get() {
    // Java evaluates these arguments left to right, so the providers are called in field order.
    // Each position must line up with the matching UnitInfoPresenter constructor parameter.
    return new UnitInfoPresenter(
        subscriberProvider.get(),
        getUnitProvider.get(),
        updateSensorsInfoProvider.get(),
        getHardwareProvider.get(),
        prepareUnitInfoProvider.get());
  }

  /**
   * Static equivalent of the constructor that stores the same five providers without calling any
   * of them.
   */
  public static UnitInfoPresenter_Factory create(
      Provider<EventSubscriber> subscriberProvider,
      Provider<GetUnitWithState> getUnitProvider,
      Provider<UpdateSensorsInfo> updateSensorsInfoProvider,
      Provider<GetHardwareType> getHardwareProvider,
      Provider<UnitInfoInitialization> prepareUnitInfoProvider) {
    return new UnitInfoPresenter_Factory(
        subscriberProvider,
        getUnitProvider,
        updateSensorsInfoProvider,
        getHardwareProvider,
        prepareUnitInfoProvider);
  }

  /** Proxies {@link UnitInfoPresenter#UnitInfoPresenter} */
  public static UnitInfoPresenter newInstance(EventSubscriber subscriber, GetUnitWithState getUnit,
      UpdateSensorsInfo updateSensorsInfo, GetHardwareType getHardware,
      UnitInfoInitialization prepareUnitInfo) {
    // Used when the dependencies already exist: the constructor is called directly with the passed
    // objects, so no provider is involved and nothing is resolved lazily.
    return new UnitInfoPresenter(subscriber, getUnit, updateSensorsInfo, getHardware,
        prepareUnitInfo);
  }
}
