/*
 * Builds SearchGroups interactors around an ItemRepository taken from the stored provider,
 * resolving it once per get() and constructing a new interactor each time.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchGroups_Factory implements Factory<SearchGroups> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public SearchGroups_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public SearchGroups get() {
    return newInstance(itemRepositoryProvider.get());
  }

  public static SearchGroups_Factory create(Provider<ItemRepository> itemRepositoryProvider) {
    return new SearchGroups_Factory(itemRepositoryProvider);
  }

  /**
   * Takes an existing ItemRepository and wraps it without any provider lookup.
   */
  public static SearchGroups newInstance(ItemRepository itemRepository) {
    return new SearchGroups(itemRepository);
  }
}
