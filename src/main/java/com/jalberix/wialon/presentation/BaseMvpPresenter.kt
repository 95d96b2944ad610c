package com.jalberix.wialon.presentation

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Base presenter
 */
open class BaseMvpPresenter<V : MvpView>(private val subscriber: EventSubscriber): MvpBasePresenter<V>() {

	private val subscribers = mutableMapOf<Event, String>()

	private var onSessionRestored: () -> Unit = {}

	fun setOnSessionRestored(onRestored: () -> Unit) {
		onSessionRestored = onRestored
	}

	override fun detachView() {
		super.detachView()
		unSubscribeAll()
	}

	override fun attachView(view: V) {
		super.attachView(view)
		if (subscribers[Event.SESSION_RESTORED] == null) {
			subscribers[Event.SESSION_RESTORED] = subscriber.subscribe(Event.SESSION_RESTORED) { onSessionRestored() }
		}
	}

	fun subscribe(event: Event, onEvent: () -> Unit) {
		if (subscribers[event] == null) {
			subscribers[event] = subscriber.subscribe(event) { onEvent() }
		}
	}
	
	fun ifNoSubscription(event: Event, onEvent: () -> Unit) {
		if (subscribers[event] == null) onEvent()
	}

	fun unSubscribe(event: Event) {
		subscribers[event]?.let {
			subscriber.unsubscribe(it)
			subscribers.remove(event)
		}
	}

	private fun unSubscribeAll() {
		subscribers.forEach { subscriber.unsubscribe(it.value) }
		subscribers.clear()
	}

}
