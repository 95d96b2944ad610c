/*
 * Creates one EventFactory and exposes its observable and subscriber sides as singletons, so every
 * EventObservable and EventSubscriber injected anywhere comes from that same factory instance.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.domain.event.EventFactory
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class EventFactoryModule {

    @Provides
    @Singleton
    fun provideEventFactory(): EventFactory {
        return EventFactory()
    }

    @Provides
    @Singleton
    fun provideEventObservable(factory: EventFactory): EventObservable {
        return factory.getEventObservable()
    }

    @Provides
    @Singleton
    fun provideEventSubscriber(factory: EventFactory): EventSubscriber {
        return factory.getEventSubscriber()
    }
}
