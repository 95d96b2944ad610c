/*
 * Builds GetHardwareType objects from an ItemRepository and a SessionRepository, each supplied by
 * its own Provider. get() resolves both and forwards them to newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetHardwareType_Factory implements Factory<GetHardwareType> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetHardwareType_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetHardwareType get() {
    // Item is resolved before session, each on every call; the factory keeps only providers, so
    // instance reuse is up to them.
    return newInstance(itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetHardwareType_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetHardwareType_Factory(itemRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Single construction point shared by get() and by direct callers that already hold both
   * repositories.
   */
  public static GetHardwareType newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository) {
    return new GetHardwareType(itemRepository, sessionRepository);
  }
}
