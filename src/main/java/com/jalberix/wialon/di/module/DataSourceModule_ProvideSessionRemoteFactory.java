/*
 * Supplies a SessionRemote by resolving a RemoteCreator through its Provider and handing it to
 * DataSourceModule.provideSessionRemote. The static provideSessionRemote does the module call for
 * both paths and accepts an already built RemoteCreator. The factory keeps no instance, so each
 * get() repeats the lookup and the call.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSessionRemoteFactory implements Factory<SessionRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideSessionRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public SessionRemote get() {
    return provideSessionRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideSessionRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideSessionRemoteFactory(module, rcProvider);
  }

  public static SessionRemote provideSessionRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null from the module throws a NullPointerException carrying this message, so no null is
    // injected.
    return Preconditions.checkNotNull(instance.provideSessionRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
