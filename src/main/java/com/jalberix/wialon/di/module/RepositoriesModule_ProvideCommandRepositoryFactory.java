/*
 * Creates a CommandRepository from a CommandRemote, a CommandLocal and a SessionLocal by resolving
 * their providers in get() and delegating to RepositoriesModule.provideCommandRepository. No
 * instance is kept, so each get() asks all three providers again and builds a new one through the
 * module, which must not return null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.CommandRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCommandRepositoryFactory implements Factory<CommandRepository> {
  private final RepositoriesModule module;

  /**
   * remoteProvider, localProvider and sessionProvider map, in that order, onto the remote, local
   * and sessionLocal parameters of provideCommandRepository.
   */
  private final Provider<CommandRemote> remoteProvider;

  private final Provider<CommandLocal> localProvider;

  private final Provider<SessionLocal> sessionProvider;

  public RepositoriesModule_ProvideCommandRepositoryFactory(RepositoriesModule module,
      Provider<CommandRemote> remoteProvider, Provider<CommandLocal> localProvider,
      Provider<SessionLocal> sessionProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CommandRepository get() {
    // Providers are queried left to right: remote, then local, then session.
    return provideCommandRepository(module, remoteProvider.get(), localProvider.get(), sessionProvider.get());
  }

  public static RepositoriesModule_ProvideCommandRepositoryFactory create(
      RepositoriesModule module, Provider<CommandRemote> remoteProvider,
      Provider<CommandLocal> localProvider, Provider<SessionLocal> sessionProvider) {
    return new RepositoriesModule_ProvideCommandRepositoryFactory(module, remoteProvider, localProvider, sessionProvider);
  }

  public static CommandRepository provideCommandRepository(RepositoriesModule module,
      CommandRemote remote, CommandLocal local, SessionLocal sessionLocal) {
    // checkNotNull turns a null result from the module into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(module.provideCommandRepository(remote, local, sessionLocal), "Cannot return null from a non-@Nullable @Provides method");
  }
}
