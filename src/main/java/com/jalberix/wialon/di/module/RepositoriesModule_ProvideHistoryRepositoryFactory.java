/*
 * Builds a HistoryRepository from an EventsRemote, a HistoryRemote, an ItemLocal and a
 * SessionLocal, resolved through providers in get() and handed to
 * RepositoriesModule.provideHistoryRepository. The constructor and create() only record the module
 * and the providers, so no dependency is looked up until get(). Every get() repeats the lookups
 * and the module call, since this class caches nothing.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.data.repository.history.HistoryRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.HistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideHistoryRepositoryFactory implements Factory<HistoryRepository> {
  private final RepositoriesModule module;

  private final Provider<EventsRemote> eventsRemoteProvider;

  private final Provider<HistoryRemote> historyRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<SessionLocal> sessionProvider;

  /**
   * Stores the four providers unchecked, so a null one throws a NullPointerException only when
   * get() calls it.
   */
  public RepositoriesModule_ProvideHistoryRepositoryFactory(RepositoriesModule module,
      Provider<EventsRemote> eventsRemoteProvider, Provider<HistoryRemote> historyRemoteProvider,
      Provider<ItemLocal> itemLocalProvider, Provider<SessionLocal> sessionProvider) {
    this.module = module;
    this.eventsRemoteProvider = eventsRemoteProvider;
    this.historyRemoteProvider = historyRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public HistoryRepository get() {
    // Providers are queried left to right, eventsRemote first and session last. An exception in
    // one leaves the rest unasked.
    return provideHistoryRepository(module, eventsRemoteProvider.get(), historyRemoteProvider.get(), itemLocalProvider.get(), sessionProvider.get());
  }

  public static RepositoriesModule_ProvideHistoryRepositoryFactory create(
      RepositoriesModule module, Provider<EventsRemote> eventsRemoteProvider,
      Provider<HistoryRemote> historyRemoteProvider, Provider<ItemLocal> itemLocalProvider,
      Provider<SessionLocal> sessionProvider) {
    return new RepositoriesModule_ProvideHistoryRepositoryFactory(module, eventsRemoteProvider, historyRemoteProvider, itemLocalProvider, sessionProvider);
  }

  public static HistoryRepository provideHistoryRepository(RepositoriesModule module,
      EventsRemote eventsRemote, HistoryRemote historyRemote, ItemLocal itemLocal,
      SessionLocal sessionLocal) {
    // A null return from the module becomes a NullPointerException with this message rather than a
    // null HistoryRepository.
    return Preconditions.checkNotNull(module.provideHistoryRepository(eventsRemote, historyRemote, itemLocal, sessionLocal), "Cannot return null from a non-@Nullable @Provides method");
  }
}
