/*
 * Produces ListenEvents interactors around an ItemStateRepository taken from the injected
 * provider. get() resolves that provider on every call and builds a new interactor through
 * newInstance, so this factory keeps no instance of its own.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemStateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenEvents_Factory implements Factory<ListenEvents> {
  private final Provider<ItemStateRepository> itemStateRepositoryProvider;

  public ListenEvents_Factory(Provider<ItemStateRepository> itemStateRepositoryProvider) {
    this.itemStateRepositoryProvider = itemStateRepositoryProvider;
  }

  @Override
  public ListenEvents get() {
    return newInstance(itemStateRepositoryProvider.get());
  }

  public static ListenEvents_Factory create(
      Provider<ItemStateRepository> itemStateRepositoryProvider) {
    return new ListenEvents_Factory(itemStateRepositoryProvider);
  }

  /**
   * Accepts a ready repository and skips the provider entirely.
   */
  public static ListenEvents newInstance(ItemStateRepository itemStateRepository) {
    return new ListenEvents(itemStateRepository);
  }
}
