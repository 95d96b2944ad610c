/*
 * Supplies an EventSubscriber by requesting an EventFactory from its Provider and handing it to
 * EventFactoryModule.provideEventSubscriber. get() and the static provideEventSubscriber end in
 * the same module call. Each get() asks the Provider again, so whether this subscriber and other
 * users share one EventFactory depends on the Provider passed to create.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventFactoryModule_ProvideEventSubscriberFactory implements Factory<EventSubscriber> {
  private final EventFactoryModule module;

  private final Provider<EventFactory> factoryProvider;

  public EventFactoryModule_ProvideEventSubscriberFactory(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public EventSubscriber get() {
    return provideEventSubscriber(module, factoryProvider.get());
  }

  public static EventFactoryModule_ProvideEventSubscriberFactory create(EventFactoryModule module,
      Provider<EventFactory> factoryProvider) {
    return new EventFactoryModule_ProvideEventSubscriberFactory(module, factoryProvider);
  }

  public static EventSubscriber provideEventSubscriber(EventFactoryModule instance,
      EventFactory factory) {
    // A null module result throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideEventSubscriber(factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
