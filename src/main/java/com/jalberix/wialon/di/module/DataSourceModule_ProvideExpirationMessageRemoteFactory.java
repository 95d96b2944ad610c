/*
 * Supplies the ExpirationRemote binding by passing the RemoteCreator from rcProvider to
 * DataSourceModule.provideExpirationMessageRemote. The static method holds the call and the null
 * check, and get() is only a thin wrapper around it.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideExpirationMessageRemoteFactory implements Factory<ExpirationRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideExpirationMessageRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public ExpirationRemote get() {
    // Both the provider and the module are called on every get(), since this class keeps no result
    // between calls.
    return provideExpirationMessageRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideExpirationMessageRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideExpirationMessageRemoteFactory(module, rcProvider);
  }

  public static ExpirationRemote provideExpirationMessageRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null ExpirationRemote from the module throws a NullPointerException carrying this message
    // instead of reaching callers.
    return Preconditions.checkNotNull(instance.provideExpirationMessageRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
