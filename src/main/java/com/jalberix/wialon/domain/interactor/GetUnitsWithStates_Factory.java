/*
 * Assembles GetUnitsWithStates interactors from four repositories (item, session, command and
 * reports), each reached through its own provider held in a final field. Nothing is resolved when
 * the factory is built. get() pulls all four and passes them by position to newInstance, which
 * forwards them to the constructor in the same order.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitsWithStates_Factory implements Factory<GetUnitsWithStates> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetUnitsWithStates_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  /**
   * Providers are read once per call in the order item, session, command, reports, and a new
   * interactor is returned each time. If one provider throws, the later ones are not queried.
   */
  @Override
  public GetUnitsWithStates get() {
    return newInstance(itemRepositoryProvider.get(), sessionRepositoryProvider.get(), commandRepositoryProvider.get(), reportsRepositoryProvider.get());
  }

  public static GetUnitsWithStates_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GetUnitsWithStates_Factory(itemRepositoryProvider, sessionRepositoryProvider, commandRepositoryProvider, reportsRepositoryProvider);
  }

  /**
   * All four parameters have distinct types, so reordering them here or in create would fail to
   * compile instead of wiring the wrong repository without notice.
   */
  public static GetUnitsWithStates newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository, CommandRepository commandRepository,
      ReportsRepository reportsRepository) {
    return new GetUnitsWithStates(itemRepository, sessionRepository, commandRepository, reportsRepository);
  }
}
