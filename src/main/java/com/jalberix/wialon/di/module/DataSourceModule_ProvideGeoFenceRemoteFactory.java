/*
 * Produces a GeoFenceRemote from the RemoteCreator that rcProvider returns, through
 * DataSourceModule.provideGeoFenceRemote. get() and the static method follow the same path, so
 * code outside the graph gets the same null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideGeoFenceRemoteFactory implements Factory<GeoFenceRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideGeoFenceRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public GeoFenceRemote get() {
    // Nothing is memoized here, so every get() resolves rcProvider and asks the module again.
    return provideGeoFenceRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideGeoFenceRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideGeoFenceRemoteFactory(module, rcProvider);
  }

  public static GeoFenceRemote provideGeoFenceRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null from the module becomes a NullPointerException with this message and is never
    // injected.
    return Preconditions.checkNotNull(instance.provideGeoFenceRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
