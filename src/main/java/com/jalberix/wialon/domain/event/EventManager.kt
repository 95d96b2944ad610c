/*
 * Routes events to listeners through one broadcast channel, opened by a subscribe when none is
 * open and closed when the last subscriber leaves. Each subscription filters the channel for one
 * event and runs its listener on the Main dispatcher. Notify sends from a new coroutine, and it
 * drops events while no channel is open.
 */
package com.jalberix.wialon.domain.event

import java.util.UUID
import java.util.logging.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.filter

/**
 * Event manager implementation
 */
class EventManager : EventObservable, EventSubscriber {
    private val log = Logger.getGlobal()
    /**
     * Null until the first subscribe and again after the last unsubscribe.
     */
    private var channel: BroadcastChannel<Event>? = null
    /**
     * Keyed by the UUID that subscribe returns; holds the filtered receiver and its consuming job,
     * so unsubscribe can cancel both.
     */
    private val subscribers = mutableMapOf<String, Pair<ReceiveChannel<Event>, Job>>()

    override fun notify(event: Event) {
        log.info("EventManager: notify event = $event")
        if (channel != null && !channel!!.isClosedForSend) {
            // The channel may close before this coroutine sends, so the closed-channel exception
            // is caught and logged.
            GlobalScope.launch {
                try {
                    channel?.send(event)
                    log.info("EventManager: send event = $event")
                } catch (e: ClosedSendChannelException) {
                    log.info("EventManager: channel is closed, event = $event")
                }
            }
        } else {
            log.info("EventManager: channel is null or closed")
        }
    }

    override fun subscribe(event: Event, listener: () -> Unit): String {
        log.info("EventManager: subscribe to event = $event")
        // Replacing a closed channel gives the new subscription an open one.
        if (channel == null || channel!!.isClosedForSend) {
            log.info("EventManager: channel is null or closed. Open channel is needed")
            openChannel()
        }
        val subscription = listenChannel(event, listener)
        val id = UUID.randomUUID().toString()
        log.info("EventManager: create id = $id")
        subscribers[id] = subscription
        return id
    }

    override fun unsubscribe(subscriberId: String) {
        log.info("EventManager: start unsubscribe. id = $subscriberId")
        if (subscribers.containsKey(subscriberId)) {
            val subscription = subscribers.remove(subscriberId)!!
            subscription.second.cancel()
            subscription.first.cancel()

            // Closing here means a later subscribe opens a fresh channel; an unknown id changes
            // nothing.
            if(subscribers.isEmpty()) {
                closeChannel()
            }
        }
    }

    private fun listenChannel(event: Event, listener: () -> Unit): Pair<ReceiveChannel<Event>, Job> {
        val channel = this.channel!!
        // Only events equal to the subscribed one pass; the listener gets no argument, so it never
        // sees the event.
        val subscription = channel.openSubscription().filter { it == event }
        val job = GlobalScope.launch(Dispatchers.Main) {
            log.info("EventManager: start listenChannel")
            subscription.consumeEach { listener() }
        }
        return Pair(subscription, job)
    }

    private fun openChannel() {
        channel = BroadcastChannel(1)
        log.info("EventManager: openChannel. channel = $channel")
    }

    private fun closeChannel() {
        channel?.close()
        channel = null
        log.info("EventManager: closeChannel. channel = $channel")
    }
}
