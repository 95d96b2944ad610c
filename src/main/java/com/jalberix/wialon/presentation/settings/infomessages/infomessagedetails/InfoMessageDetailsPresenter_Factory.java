/*
 * Creates InfoMessageDetailsPresenter objects for Dagger, each built around the
 * server-time-with-zone interactor. The factory keeps only the provider, and get() asks it for an
 * interactor on every call before delegating to newInstance. newInstance can also be called on its
 * own when the interactor is already at hand.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails;

import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoMessageDetailsPresenter_Factory implements Factory<InfoMessageDetailsPresenter> {
  private final Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider;

  public InfoMessageDetailsPresenter_Factory(
      Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider) {
    this.getServerTimeWithZoneProvider = getServerTimeWithZoneProvider;
  }

  @Override
  public InfoMessageDetailsPresenter get() {
    return newInstance(getServerTimeWithZoneProvider.get());
  }

  public static InfoMessageDetailsPresenter_Factory create(
      Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider) {
    return new InfoMessageDetailsPresenter_Factory(getServerTimeWithZoneProvider);
  }

  public static InfoMessageDetailsPresenter newInstance(
      GetServerTimeWithZone getServerTimeWithZone) {
    return new InfoMessageDetailsPresenter(getServerTimeWithZone);
  }
}
