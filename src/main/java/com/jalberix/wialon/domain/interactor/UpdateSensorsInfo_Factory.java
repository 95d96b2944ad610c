/*
 * Creates UpdateSensorsInfo instances around an EventsRepository. The repository is taken from the
 * stored provider each time get runs and handed to newInstance for construction.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateSensorsInfo_Factory implements Factory<UpdateSensorsInfo> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  public UpdateSensorsInfo_Factory(Provider<EventsRepository> eventsRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public UpdateSensorsInfo get() {
    return newInstance(eventsRepositoryProvider.get());
  }

  public static UpdateSensorsInfo_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new UpdateSensorsInfo_Factory(eventsRepositoryProvider);
  }

  public static UpdateSensorsInfo newInstance(EventsRepository eventsRepository) {
    // Usable without a factory when the caller already has an EventsRepository, which skips the
    // provider entirely.
    return new UpdateSensorsInfo(eventsRepository);
  }
}
