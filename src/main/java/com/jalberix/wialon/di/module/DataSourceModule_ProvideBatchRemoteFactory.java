/*
 * Produces the BatchRemote binding by passing the RemoteCreator from rcProvider to
 * DataSourceModule.provideBatchRemote. Both get() and the static method go through one path, so
 * they share the same null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideBatchRemoteFactory implements Factory<BatchRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideBatchRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public BatchRemote get() {
    // rcProvider is read on every call and the result is not stored, so repeated get() calls reach
    // the module each time.
    return provideBatchRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideBatchRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideBatchRemoteFactory(module, rcProvider);
  }

  public static BatchRemote provideBatchRemote(DataSourceModule instance, RemoteCreator rc) {
    // checkNotNull turns a null module result into a NullPointerException that carries this
    // message.
    return Preconditions.checkNotNull(instance.provideBatchRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
