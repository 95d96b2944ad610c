/*
 * Builds UpdateSessionItems objects for Dagger from two providers, one for ItemRepository and one
 * for SessionRepository. get resolves both, and newInstance passes them to the UpdateSessionItems
 * constructor with the item repository first.
 */
package com.jalberix.wialon.domain.interactor.monitoring;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateSessionItems_Factory implements Factory<UpdateSessionItems> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public UpdateSessionItems_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public UpdateSessionItems get() {
    // The item provider is queried before the session provider, so an exception from the first
    // means the second is never queried.
    return newInstance(itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static UpdateSessionItems_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new UpdateSessionItems_Factory(itemRepositoryProvider, sessionRepositoryProvider);
  }

  /**
   * Static path taking both repositories directly, bypassing the providers.
   */
  public static UpdateSessionItems newInstance(ItemRepository itemRepository,
      SessionRepository sessionRepository) {
    return new UpdateSessionItems(itemRepository, sessionRepository);
  }
}
