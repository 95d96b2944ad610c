/*
 * Builds the GeoFenceLocal binding. get() takes the LocalCreator from lcProvider and passes it,
 * with DataSourceModule, to provideGeoFencesCache. The static method carries the call and its null
 * check for callers that already hold both values.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideGeoFencesCacheFactory implements Factory<GeoFenceLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideGeoFencesCacheFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public GeoFenceLocal get() {
    // Each call resolves lcProvider again and does not store the returned GeoFenceLocal, so each
    // get() reaches the module.
    return provideGeoFencesCache(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideGeoFencesCacheFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideGeoFencesCacheFactory(module, lcProvider);
  }

  public static GeoFenceLocal provideGeoFencesCache(DataSourceModule instance, LocalCreator lc) {
    // checkNotNull throws a NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.provideGeoFencesCache(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
