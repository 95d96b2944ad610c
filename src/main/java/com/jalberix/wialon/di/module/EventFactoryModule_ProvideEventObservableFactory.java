/*
 * Supplies an EventObservable: get() asks the stored Provider for an EventFactory and passes it to
 * EventFactoryModule.provideEventObservable. The static provideEventObservable performs the call
 * for both paths. Because the EventFactory is requested anew on each get(), whether separate
 * results share one EventFactory is decided by the Provider given to create, not by this class.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventFactoryModule_ProvideEventObservableFactory implements Factory<EventObservable> {
  private final EventFactoryModule module;

  private final Provider<EventFactory> factoryProvider;

  public EventFactoryModule_ProvideEventObservableFactory(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EventObservable get() {
    return provideEventObservable(module, factoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventObservableFactory create(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    return new EventFactoryModule_ProvideEventObservableFactory(module, factoryProvider);
  }

  public static EventObservable provideEventObservable(EventFactoryModule instance,
      EventFactory factory) {
    // If the module returns null, this throws a NullPointerException with the message rather than
    // injecting null.
    return Preconditions.checkNotNull(instance.provideEventObservable(factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
