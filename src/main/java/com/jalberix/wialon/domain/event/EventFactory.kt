/*
 * Exposes one shared EventManager as both subscriber and observable, linking notifications to
 * listeners.
 */
package com.jalberix.wialon.domain.event

class EventFactory {
    private val eventManager = EventManager()

    fun getEventSubscriber(): EventSubscriber {
        return eventManager
    }

    fun getEventObservable(): EventObservable {
        return eventManager
    }
}
