/*
 * Builds EditDescriptionPresenter objects whose only dependency, an UpdateGeoFenceDescription
 * interactor, is taken from a stored Provider each time get() runs. The create method wraps a
 * provider, and newInstance builds a presenter from an instance already in hand.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails;

import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFenceDescription;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditDescriptionPresenter_Factory implements Factory<EditDescriptionPresenter> {
  private final Provider<UpdateGeoFenceDescription> updateGeoFenceDescriptionProvider;

  public EditDescriptionPresenter_Factory(
      Provider<UpdateGeoFenceDescription> updateGeoFenceDescriptionProvider) {
    this.updateGeoFenceDescriptionProvider = updateGeoFenceDescriptionProvider;
  }

  @Override
  public EditDescriptionPresenter get() {
    // A new presenter is made on every call, and the interactor it receives is whatever the
    // provider currently returns.
    return newInstance(updateGeoFenceDescriptionProvider.get());
  }

  public static EditDescriptionPresenter_Factory create(
      Provider<UpdateGeoFenceDescription> updateGeoFenceDescriptionProvider) {
    return new EditDescriptionPresenter_Factory(updateGeoFenceDescriptionProvider);
  }

  public static EditDescriptionPresenter newInstance(
      UpdateGeoFenceDescription updateGeoFenceDescription) {
    return new EditDescriptionPresenter(updateGeoFenceDescription);
  }
}
