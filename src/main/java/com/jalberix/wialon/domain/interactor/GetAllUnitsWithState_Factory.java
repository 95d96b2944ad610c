/*
 * Builds GetAllUnitsWithState objects from an item, a command and a reports repository, each drawn
 * from its own Provider. get() resolves the three providers and hands the results to newInstance,
 * the only caller of the constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllUnitsWithState_Factory implements Factory<GetAllUnitsWithState> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetAllUnitsWithState_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public GetAllUnitsWithState get() {
    // All three providers are queried on each call, item first, then command, then reports,
    // following Java's left-to-right argument evaluation. Nothing is cached, so whether instances
    // are shared across objects depends only on the providers.
    return newInstance(itemRepositoryProvider.get(), commandRepositoryProvider.get(), reportsRepositoryProvider.get());
  }

  public static GetAllUnitsWithState_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GetAllUnitsWithState_Factory(itemRepositoryProvider, commandRepositoryProvider, reportsRepositoryProvider);
  }

  /**
   * Argument order mirrors the GetAllUnitsWithState constructor; the types are all distinct, so a
   * mismatch is caught at compile time.
   */
  public static GetAllUnitsWithState newInstance(ItemRepository itemRepository,
      CommandRepository commandRepository, ReportsRepository reportsRepository) {
    return new GetAllUnitsWithState(itemRepository, commandRepository, reportsRepository);
  }
}
