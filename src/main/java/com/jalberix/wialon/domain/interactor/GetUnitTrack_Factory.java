/*
 * Supplies GetUnitTrack interactors backed by an EventsRepository taken from the injected
 * provider; get() reads the provider and passes the result through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitTrack_Factory implements Factory<GetUnitTrack> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  public GetUnitTrack_Factory(Provider<EventsRepository> eventsRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public GetUnitTrack get() {
    return newInstance(eventsRepositoryProvider.get());
  }

  /**
   * Static counterpart to the constructor; it stores the same provider and resolves nothing.
   */
  public static GetUnitTrack_Factory create(Provider<EventsRepository> eventsRepositoryProvider) {
    return new GetUnitTrack_Factory(eventsRepositoryProvider);
  }

  public static GetUnitTrack newInstance(EventsRepository eventsRepository) {
    return new GetUnitTrack(eventsRepository);
  }
}
