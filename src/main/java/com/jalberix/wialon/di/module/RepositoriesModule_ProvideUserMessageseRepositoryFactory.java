/*
 * Produces a UserMessagesRepository by passing a UserMessagesLocal and an EventObservable to
 * RepositoriesModule.provideUserMessageseRepository. get() pulls both values from their providers
 * and hands them, with the held module, to the static helper, which makes the one call into the
 * module and rejects a null result.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideUserMessageseRepositoryFactory implements Factory<UserMessagesRepository> {
  private final RepositoriesModule module;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideUserMessageseRepositoryFactory(RepositoriesModule module,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public UserMessagesRepository get() {
    // Both providers are asked on every call, the local store before the event source because Java
    // evaluates arguments left to right; nothing is kept here between calls.
    return provideUserMessageseRepository(module, userMessagesLocalProvider.get(), eventObservableProvider.get());
  }

  public static RepositoriesModule_ProvideUserMessageseRepositoryFactory create(RepositoriesModule module,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideUserMessageseRepositoryFactory(module, userMessagesLocalProvider, eventObservableProvider);
  }

  public static UserMessagesRepository provideUserMessageseRepository(RepositoriesModule instance,
      UserMessagesLocal userMessagesLocal, EventObservable eventObservable) {
    // checkNotNull throws with this message when the module returns null, so a null repository is
    // never handed back.
    return Preconditions.checkNotNull(instance.provideUserMessageseRepository(userMessagesLocal, eventObservable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
