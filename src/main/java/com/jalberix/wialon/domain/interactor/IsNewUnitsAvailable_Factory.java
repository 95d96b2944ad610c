/*
 * Builds IsNewUnitsAvailable interactors from a SessionRepository and an ItemRepository, each
 * behind its own provider. The parameter order here is session first, then item, which is the
 * reverse of the GetParametersMessages factory. Every method of this class keeps session first,
 * matching the interactor constructor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsNewUnitsAvailable_Factory implements Factory<IsNewUnitsAvailable> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  public IsNewUnitsAvailable_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  /**
   * The session provider is resolved before the item provider, and a new interactor is produced on
   * each call.
   */
  @Override
  public IsNewUnitsAvailable get() {
    return newInstance(sessionRepositoryProvider.get(), itemRepositoryProvider.get());
  }

  public static IsNewUnitsAvailable_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    return new IsNewUnitsAvailable_Factory(sessionRepositoryProvider, itemRepositoryProvider);
  }

  public static IsNewUnitsAvailable newInstance(SessionRepository sessionRepository,
      ItemRepository itemRepository) {
    return new IsNewUnitsAvailable(sessionRepository, itemRepository);
  }
}
