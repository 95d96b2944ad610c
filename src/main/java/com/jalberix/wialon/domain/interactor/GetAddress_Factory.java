/*
 * Builds GetAddress objects from four repositories (GIS, geofence, item and session), each drawn
 * from its own Provider. The constructor only stores the providers; get() reads all four and
 * passes them to newInstance, which is the one place the GetAddress constructor is called.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.GisRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAddress_Factory implements Factory<GetAddress> {
  private final Provider<GisRepository> gisRepositoryProvider;

  private final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetAddress_Factory(Provider<GisRepository> gisRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.gisRepositoryProvider = gisRepositoryProvider;
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetAddress get() {
    // The four providers are read left to right, GIS, geofence, item, then session, on every call,
    // and their results go to newInstance in the order the GetAddress constructor declares.
    // Because all four types differ, passing them out of order would fail to compile instead of
    // silently swapping dependencies.
    return newInstance(gisRepositoryProvider.get(), geoFenceRepositoryProvider.get(), itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetAddress_Factory create(Provider<GisRepository> gisRepositoryProvider,
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetAddress_Factory(gisRepositoryProvider, geoFenceRepositoryProvider, itemRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Lets a caller that already holds all four repositories build a GetAddress without providers;
   * get() reuses it so both paths match.
   */
  public static GetAddress newInstance(GisRepository gisRepository,
      GeoFenceRepository geoFenceRepository, ItemRepository itemRepository,
      SessionRepository sessionRepository) {
    return new GetAddress(gisRepository, geoFenceRepository, itemRepository, sessionRepository);
  }
}
