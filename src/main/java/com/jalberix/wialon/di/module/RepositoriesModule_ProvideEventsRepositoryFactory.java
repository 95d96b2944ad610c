/*
 * Assembles an EventsRepository from an EventsRemote, a BatchRemote, an ItemLocal and a
 * SessionLocal, which get() resolves through their providers before calling
 * RepositoriesModule.provideEventsRepository. The constructor and create() merely store
 * references, so dependency lookup waits until the first get(). Each later get() repeats the
 * lookup and the module call, since this class caches nothing.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideEventsRepositoryFactory implements Factory<EventsRepository> {
  private final RepositoriesModule module;

  private final Provider<EventsRemote> eventsRemoteProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<SessionLocal> sessionProvider;

  /**
   * Fields are assigned unchecked, so a null provider fails with a NullPointerException only when
   * get() reaches it.
   */
  public RepositoriesModule_ProvideEventsRepositoryFactory(RepositoriesModule module,
      Provider<EventsRemote> eventsRemoteProvider, Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemLocal> itemLocalProvider, Provider<SessionLocal> sessionProvider) {
    this.module = module;
    this.eventsRemoteProvider = eventsRemoteProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public EventsRepository get() {
    // Dependencies are requested left to right, eventsRemote first and session last. An exception
    // from one provider skips the rest and the module call.
    return provideEventsRepository(module, eventsRemoteProvider.get(), batchRemoteProvider.get(), itemLocalProvider.get(), sessionProvider.get());
  }

  public static RepositoriesModule_ProvideEventsRepositoryFactory create(RepositoriesModule module,
      Provider<EventsRemote> eventsRemoteProvider, Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemLocal> itemLocalProvider, Provider<SessionLocal> sessionProvider) {
    return new RepositoriesModule_ProvideEventsRepositoryFactory(module, eventsRemoteProvider, batchRemoteProvider, itemLocalProvider, sessionProvider);
  }

  public static EventsRepository provideEventsRepository(RepositoriesModule module,
      EventsRemote eventsRemote, BatchRemote batchRemote, ItemLocal itemLocal,
      SessionLocal sessionLocal) {
    // A null repository from the module triggers a NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(module.provideEventsRepository(eventsRemote, batchRemote, itemLocal, sessionLocal), "Cannot return null from a non-@Nullable @Provides method");
  }
}
