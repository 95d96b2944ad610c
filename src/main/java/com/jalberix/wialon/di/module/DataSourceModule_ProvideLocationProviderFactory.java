/*
 * Provides a LocationProvider by passing the LocalCreator from lcProvider to
 * DataSourceModule.provideLocationProvider. This source is built from the local creator, not the
 * remote one, and get() and the static method share the same call and null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideLocationProviderFactory implements Factory<LocationProvider> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideLocationProviderFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public LocationProvider get() {
    // Nothing is memoized, so each get() resolves lcProvider and asks the module for a
    // LocationProvider again.
    return provideLocationProvider(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideLocationProviderFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideLocationProviderFactory(module, lcProvider);
  }

  public static LocationProvider provideLocationProvider(DataSourceModule instance, LocalCreator lc) {
    // If the module yields null, checkNotNull throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideLocationProvider(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
