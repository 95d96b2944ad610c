/*
 * Produces a LocationRepository from a LocationProvider and the EventObservable, delegating
 * construction to RepositoriesModule.provideLocationRepository. Each get() resolves both providers
 * and calls the module again, while the static method takes ready instances instead.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.LocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideLocationRepositoryFactory
    implements Factory<LocationRepository> {
  private final RepositoriesModule module;

  /**
   * Despite its name, this field is a javax.inject.Provider that wraps the LocationProvider, so
   * get() is needed to reach the actual LocationProvider.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideLocationRepositoryFactory(
      RepositoriesModule module,
      Provider<LocationProvider> locationProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.locationProvider = locationProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * The location source is resolved before the event stream, and a null module result becomes a
   * NullPointerException with the fixed message.
   */
  @Override
  public LocationRepository get() {
    return Preconditions.checkNotNull(
        module.provideLocationRepository(
            locationProvider.get(), eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideLocationRepositoryFactory create(
      RepositoriesModule module,
      Provider<LocationProvider> locationProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideLocationRepositoryFactory(
        module, locationProvider, eventObservableProvider);
  }

  public static LocationRepository provideLocationRepository(
      RepositoriesModule instance,
      LocationProvider locationProvider,
      EventObservable eventObservable) {
    return Preconditions.checkNotNull(
        instance.provideLocationRepository(locationProvider, eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
