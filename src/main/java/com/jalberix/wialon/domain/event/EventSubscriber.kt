package com.jalberix.wialon.domain.event

/**
 * Interface to subscribe to event
 */
interface EventSubscriber {
    /**
     * Returns an id to pass to unsubscribe to stop this listener.
     */
    fun subscribe(event: Event, listener: () -> Unit): String
    fun unsubscribe(subscriberId: String)
}
