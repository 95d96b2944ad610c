/*
 * Assembles UpdateMonitoringGroups from two dependencies, an ItemStateRepository and a
 * SessionRepository, each held behind its own provider. get resolves both providers and passes the
 * results to newInstance. create and the constructor take the providers in the same
 * item-state-then-session order.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemStateRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateMonitoringGroups_Factory implements Factory<UpdateMonitoringGroups> {
  /**
   * Kept separate from the session provider so that each dependency is resolved on its own at get
   * time.
   */
  private final Provider<ItemStateRepository> itemStateRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public UpdateMonitoringGroups_Factory(Provider<ItemStateRepository> itemStateRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemStateRepositoryProvider = itemStateRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public UpdateMonitoringGroups get() {
    // Java evaluates these arguments left to right, so the item-state provider is asked before the
    // session provider.
    return newInstance(itemStateRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static UpdateMonitoringGroups_Factory create(
      Provider<ItemStateRepository> itemStateRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new UpdateMonitoringGroups_Factory(itemStateRepositoryProvider, sessionRepositoryProvider);
  }

  public static UpdateMonitoringGroups newInstance(ItemStateRepository itemStateRepository,
      SessionRepository sessionRepository) {
    return new UpdateMonitoringGroups(itemStateRepository, sessionRepository);
  }
}
