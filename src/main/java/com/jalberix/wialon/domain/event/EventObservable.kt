package com.jalberix.wialon.domain.event

/**
 * Interface to notify listeners about event
 */
interface EventObservable {
    /**
     * Delivers the event to listeners subscribed to an equal event.
     */
    fun notify(event: Event)
}
