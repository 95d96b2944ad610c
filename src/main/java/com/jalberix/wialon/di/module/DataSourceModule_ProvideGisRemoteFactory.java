/*
 * Supplies a GisRemote by giving DataSourceModule.provideGisRemote the RemoteCreator that
 * rcProvider returns. get() and the static method share one path and one null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideGisRemoteFactory implements Factory<GisRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideGisRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public GisRemote get() {
    // Nothing is cached here, so rcProvider and the module are called on every get().
    return provideGisRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideGisRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideGisRemoteFactory(module, rcProvider);
  }

  public static GisRemote provideGisRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null GisRemote from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideGisRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
