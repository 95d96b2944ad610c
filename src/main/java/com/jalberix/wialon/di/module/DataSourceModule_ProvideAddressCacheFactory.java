/*
 * Builds the GisLocal binding. get() takes a LocalCreator from lcProvider and passes it, with
 * DataSourceModule, to the module's provideAddressCache. The static form runs the same call and
 * null check without a factory instance.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideAddressCacheFactory implements Factory<GisLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideAddressCacheFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public GisLocal get() {
    // Nothing is cached here, so each get() resolves lcProvider and calls the module again.
    return provideAddressCache(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideAddressCacheFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideAddressCacheFactory(module, lcProvider);
  }

  public static GisLocal provideAddressCache(DataSourceModule instance, LocalCreator lc) {
    // A null from the module throws a NullPointerException with this message and is never
    // injected.
    return Preconditions.checkNotNull(instance.provideAddressCache(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
