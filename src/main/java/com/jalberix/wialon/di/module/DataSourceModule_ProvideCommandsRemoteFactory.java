/*
 * Supplies a CommandRemote binding. get() resolves a RemoteCreator from rcProvider and forwards it
 * with DataSourceModule to provideCommandsRemote. The static helper runs the same construction and
 * null check, so both routes behave alike.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideCommandsRemoteFactory implements Factory<CommandRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideCommandsRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public CommandRemote get() {
    // The result is not kept, so each get() reads rcProvider and calls the module method again.
    return provideCommandsRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideCommandsRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideCommandsRemoteFactory(module, rcProvider);
  }

  public static CommandRemote provideCommandsRemote(DataSourceModule instance, RemoteCreator rc) {
    // If the module hands back null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCommandsRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
