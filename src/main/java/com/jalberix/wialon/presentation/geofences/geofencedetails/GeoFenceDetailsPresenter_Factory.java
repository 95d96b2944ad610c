/*
 * Builds GeoFenceDetailsPresenter objects from eight stored Provider objects. The constructor and
 * the static create method only store the providers. get() resolves all eight and passes them in a
 * fixed order to newInstance, which runs the presenter constructor. Values are fetched inside
 * get() rather than at construction, so the factory can exist before its dependencies are ready,
 * and each presenter receives whatever the providers return at that moment.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails;

import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure;
import com.jalberix.wialon.domain.interactor.GetResourceMeasure;
import com.jalberix.wialon.domain.interactor.ResolveAddress;
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility;
import com.jalberix.wialon.domain.interactor.geofence.CreateGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails;
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFence;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFenceDetailsPresenter_Factory implements Factory<GeoFenceDetailsPresenter> {
  /**
   * Every field is final and is assigned once in the constructor. The fields are read only in
   * get().
   */
  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider;

  private final Provider<UpdateGeoFence> updateGeoFenceProvider;

  private final Provider<CreateGeoFence> createGeoFenceProvider;

  private final Provider<ResolveAddress> resolveAddressProvider;

  private final Provider<GetResourceMeasure> getResourceMeasureProvider;

  private final Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider;

  private final Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider;

  public GeoFenceDetailsPresenter_Factory(Provider<AppNavigator> navigatorProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<UpdateGeoFence> updateGeoFenceProvider,
      Provider<CreateGeoFence> createGeoFenceProvider,
      Provider<ResolveAddress> resolveAddressProvider,
      Provider<GetResourceMeasure> getResourceMeasureProvider,
      Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider,
      Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider) {
    // No null checks are made. A null provider is stored as is and causes a NullPointerException
    // only when get() calls it.
    this.navigatorProvider = navigatorProvider;
    this.loadGeoFenceDetailsProvider = loadGeoFenceDetailsProvider;
    this.updateGeoFenceProvider = updateGeoFenceProvider;
    this.createGeoFenceProvider = createGeoFenceProvider;
    this.resolveAddressProvider = resolveAddressProvider;
    this.getResourceMeasureProvider = getResourceMeasureProvider;
    this.getCurrentResourceMeasureProvider = getCurrentResourceMeasureProvider;
    this.changeGeoFenceVisibilityProvider = changeGeoFenceVisibilityProvider;
  }

  @Override
  public GeoFenceDetailsPresenter get() {
    // Arguments are evaluated left to right, so the navigator provider is queried first and the
    // visibility provider last, eighth. An exception from, say, the fifth provider
    // (resolveAddress) leaves the first four resolved, but the presenter constructor is never
    // reached. The values are passed by position, so this order must match the parameter list of
    // newInstance.
    return newInstance(navigatorProvider.get(), loadGeoFenceDetailsProvider.get(),
        updateGeoFenceProvider.get(), createGeoFenceProvider.get(), resolveAddressProvider.get(),
        getResourceMeasureProvider.get(), getCurrentResourceMeasureProvider.get(),
        changeGeoFenceVisibilityProvider.get());
  }

  /**
   * Only forwards to the constructor, so two calls yield two separate factory objects.
   */
  public static GeoFenceDetailsPresenter_Factory create(Provider<AppNavigator> navigatorProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<UpdateGeoFence> updateGeoFenceProvider,
      Provider<CreateGeoFence> createGeoFenceProvider,
      Provider<ResolveAddress> resolveAddressProvider,
      Provider<GetResourceMeasure> getResourceMeasureProvider,
      Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider,
      Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider) {
    return new GeoFenceDetailsPresenter_Factory(navigatorProvider, loadGeoFenceDetailsProvider,
        updateGeoFenceProvider, createGeoFenceProvider, resolveAddressProvider,
        getResourceMeasureProvider, getCurrentResourceMeasureProvider,
        changeGeoFenceVisibilityProvider);
  }

  /**
   * Takes concrete objects instead of providers, so a caller can build a presenter directly, for
   * example with hand-made interactors.
   */
  public static GeoFenceDetailsPresenter newInstance(AppNavigator navigator,
      LoadGeoFenceDetails loadGeoFenceDetails, UpdateGeoFence updateGeoFence,
      CreateGeoFence createGeoFence, ResolveAddress resolveAddress,
      GetResourceMeasure getResourceMeasure, GetCurrentResourceMeasure getCurrentResourceMeasure,
      ChangeGeoFenceVisibility changeGeoFenceVisibility) {
    return new GeoFenceDetailsPresenter(navigator, loadGeoFenceDetails, updateGeoFence,
        createGeoFence, resolveAddress, getResourceMeasure, getCurrentResourceMeasure,
        changeGeoFenceVisibility);
  }
}
