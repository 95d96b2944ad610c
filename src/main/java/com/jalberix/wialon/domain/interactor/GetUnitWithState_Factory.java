/*
 * Builds GetUnitWithState interactors from two dependencies, an ItemRepository and a
 * ReportsRepository, each supplied by its own provider. Both providers are captured in final
 * fields at construction. Each get() resolves them and calls the two-argument constructor through
 * newInstance, giving a distinct interactor per call.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitWithState_Factory implements Factory<GetUnitWithState> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetUnitWithState_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  /**
   * The item provider is resolved before the reports provider because Java evaluates arguments
   * left to right.
   */
  @Override
  public GetUnitWithState get() {
    return newInstance(itemRepositoryProvider.get(), reportsRepositoryProvider.get());
  }

  public static GetUnitWithState_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GetUnitWithState_Factory(itemRepositoryProvider, reportsRepositoryProvider);
  }

  public static GetUnitWithState newInstance(ItemRepository itemRepository,
      ReportsRepository reportsRepository) {
    return new GetUnitWithState(itemRepository, reportsRepository);
  }
}
