/*
 * Supplies GetParametersMessages objects to Dagger by taking an ItemRepository and a
 * SessionRepository from two providers and passing them to the interactor's constructor. The
 * providers are stored at construction, and each get() call reads both of them and builds a fresh
 * interactor; the factory keeps no instance between calls.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetParametersMessages_Factory implements Factory<GetParametersMessages> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetParametersMessages_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  /**
   * Java evaluates arguments left to right, so the item provider is queried before the session
   * provider on every call.
   */
  @Override
  public GetParametersMessages get() {
    return newInstance(itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetParametersMessages_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetParametersMessages_Factory(itemRepositoryProvider, sessionRepositoryProvider);
  }

  public static GetParametersMessages newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository) {
    return new GetParametersMessages(itemRepository, sessionRepository);
  }
}
