/*
 * Supplies an EventFactory by calling EventFactoryModule.provideEventFactory with no arguments, so
 * only the module is held. Each get() calls the module again, and this factory keeps no instance
 * between calls.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventFactoryModule_ProvideEventFactoryFactory implements Factory<EventFactory> {
  private final EventFactoryModule module;

  public EventFactoryModule_ProvideEventFactoryFactory(EventFactoryModule module) {
    this.module = module;
  }

  @Override
  public EventFactory get() {
    return provideEventFactory(module);
  }

  public static EventFactoryModule_ProvideEventFactoryFactory create(EventFactoryModule module) {
    return new EventFactoryModule_ProvideEventFactoryFactory(module);
  }

  public static EventFactory provideEventFactory(EventFactoryModule instance) {
    // A null return throws a NullPointerException with this message, so anything built on the
    // EventFactory never gets null from here.
    return Preconditions.checkNotNull(instance.provideEventFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
