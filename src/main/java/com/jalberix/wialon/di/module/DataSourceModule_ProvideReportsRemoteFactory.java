/*
 * Supplies a ReportsRemote by fetching a RemoteCreator from its Provider and passing it to
 * DataSourceModule.provideReportsRemote. get() and the static provideReportsRemote share that
 * call, and the static form accepts a RemoteCreator that is already resolved. No result is kept,
 * so each get() does the lookup and the module call again.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideReportsRemoteFactory implements Factory<ReportsRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideReportsRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public ReportsRemote get() {
    return provideReportsRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideReportsRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideReportsRemoteFactory(module, rcProvider);
  }

  public static ReportsRemote provideReportsRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null module result is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideReportsRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
