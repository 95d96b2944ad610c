/*
 * Builds UnitInfoInitialization objects from an EventsRepository. get resolves the repository
 * through the held provider and forwards it to newInstance for construction.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitInfoInitialization_Factory implements Factory<UnitInfoInitialization> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  public UnitInfoInitialization_Factory(Provider<EventsRepository> eventsRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public UnitInfoInitialization get() {
    // Resolution happens on each call, so an exception thrown by the provider surfaces here rather
    // than when the factory is created.
    return newInstance(eventsRepositoryProvider.get());
  }

  public static UnitInfoInitialization_Factory create(
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new UnitInfoInitialization_Factory(eventsRepositoryProvider);
  }

  public static UnitInfoInitialization newInstance(EventsRepository eventsRepository) {
    return new UnitInfoInitialization(eventsRepository);
  }
}
