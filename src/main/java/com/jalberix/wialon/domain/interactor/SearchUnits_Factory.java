/*
 * Produces SearchUnits interactors from an ItemRepository provider. get() resolves the provider on
 * each call and passes its repository to newInstance, which constructs a new interactor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchUnits_Factory implements Factory<SearchUnits> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public SearchUnits_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public SearchUnits get() {
    return newInstance(itemRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor; it stores the same provider without resolving it.
   */
  public static SearchUnits_Factory create(Provider<ItemRepository> itemRepositoryProvider) {
    return new SearchUnits_Factory(itemRepositoryProvider);
  }

  public static SearchUnits newInstance(ItemRepository itemRepository) {
    return new SearchUnits(itemRepository);
  }
}
