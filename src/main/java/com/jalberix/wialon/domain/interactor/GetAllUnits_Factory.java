/*
 * Builds GetAllUnits objects from an ItemRepository and a SessionRepository, each obtained from
 * its own Provider. get() resolves both and passes them to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllUnits_Factory implements Factory<GetAllUnits> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetAllUnits_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetAllUnits get() {
    // Both providers are read on every call, item before session, and the results are passed
    // straight through without being kept.
    return newInstance(itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetAllUnits_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetAllUnits_Factory(itemRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Single construction point used by get() and by callers that already hold both repositories;
   * the two parameter types differ, so their order is checked by the compiler.
   */
  public static GetAllUnits newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository) {
    return new GetAllUnits(itemRepository, sessionRepository);
  }
}
