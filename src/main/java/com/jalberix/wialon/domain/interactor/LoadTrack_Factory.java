/*
 * Builds LoadTrack interactors around an EventsRepository. get() asks the stored provider for a
 * repository on each call and returns a new interactor built from it.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadTrack_Factory implements Factory<LoadTrack> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  public LoadTrack_Factory(Provider<EventsRepository> eventsRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public LoadTrack get() {
    return newInstance(eventsRepositoryProvider.get());
  }

  public static LoadTrack_Factory create(Provider<EventsRepository> eventsRepositoryProvider) {
    return new LoadTrack_Factory(eventsRepositoryProvider);
  }

  /**
   * Skips the provider for callers that already hold the repository.
   */
  public static LoadTrack newInstance(EventsRepository eventsRepository) {
    return new LoadTrack(eventsRepository);
  }
}
