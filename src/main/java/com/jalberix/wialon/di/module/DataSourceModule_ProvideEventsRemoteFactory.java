/*
 * Creates the EventsRemote binding from a RemoteCreator. get() resolves rcProvider and passes its
 * value to DataSourceModule.provideEventsRemote through the static method, which holds the only
 * null check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideEventsRemoteFactory implements Factory<EventsRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideEventsRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public EventsRemote get() {
    // No caching takes place in this class, so every get() resolves the provider and calls the
    // module again.
    return provideEventsRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideEventsRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideEventsRemoteFactory(module, rcProvider);
  }

  public static EventsRemote provideEventsRemote(DataSourceModule instance, RemoteCreator rc) {
    // A null result from the module throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideEventsRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
