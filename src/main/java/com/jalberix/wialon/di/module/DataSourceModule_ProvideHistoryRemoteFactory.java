/*
 * Yields the HistoryRemote binding. get() resolves a RemoteCreator from rcProvider and forwards it
 * with DataSourceModule to provideHistoryRemote, through a static method that callers outside the
 * graph can use directly with the same null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.history.HistoryRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideHistoryRemoteFactory implements Factory<HistoryRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideHistoryRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public HistoryRemote get() {
    // The result is not kept, so each get() reads the provider again and calls the module again.
    return provideHistoryRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideHistoryRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideHistoryRemoteFactory(module, rcProvider);
  }

  public static HistoryRemote provideHistoryRemote(DataSourceModule instance, RemoteCreator rc) {
    // If the module returns null, a NullPointerException with this message is thrown instead of
    // the value being injected.
    return Preconditions.checkNotNull(instance.provideHistoryRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
