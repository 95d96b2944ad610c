/*
 * Wires UpdateMonitoringUnits to three repositories: ItemRepository, BatchRepository and
 * SessionRepository. The factory stores one provider per repository. get resolves all three and
 * calls newInstance, which passes them to the constructor in item, batch, session order. create
 * and the public constructor take the providers in that same order.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateMonitoringUnits_Factory implements Factory<UpdateMonitoringUnits> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BatchRepository> batchRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public UpdateMonitoringUnits_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.batchRepositoryProvider = batchRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public UpdateMonitoringUnits get() {
    // Arguments are evaluated left to right, so the item provider is asked first, then batch, then
    // session. If one of them throws, the later providers are not queried and no
    // UpdateMonitoringUnits is built.
    return newInstance(itemRepositoryProvider.get(), batchRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static UpdateMonitoringUnits_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new UpdateMonitoringUnits_Factory(itemRepositoryProvider, batchRepositoryProvider, sessionRepositoryProvider);
  }

  public static UpdateMonitoringUnits newInstance(ItemRepository itemRepository,
      BatchRepository batchRepository, SessionRepository sessionRepository) {
    return new UpdateMonitoringUnits(itemRepository, batchRepository, sessionRepository);
  }
}
