/*
 * Creates LoadHistoryEvents interactors from a HistoryRepository provider. Construction only
 * stores the provider; each get() resolves it and passes the repository to a new interactor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.HistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadHistoryEvents_Factory implements Factory<LoadHistoryEvents> {
  private final Provider<HistoryRepository> historyRepositoryProvider;

  public LoadHistoryEvents_Factory(Provider<HistoryRepository> historyRepositoryProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
  }

  @Override
  public LoadHistoryEvents get() {
    return newInstance(historyRepositoryProvider.get());
  }

  public static LoadHistoryEvents_Factory create(
      Provider<HistoryRepository> historyRepositoryProvider) {
    return new LoadHistoryEvents_Factory(historyRepositoryProvider);
  }

  /**
   * Static path for callers that already hold a HistoryRepository; it constructs the interactor
   * directly.
   */
  public static LoadHistoryEvents newInstance(HistoryRepository historyRepository) {
    return new LoadHistoryEvents(historyRepository);
  }
}
