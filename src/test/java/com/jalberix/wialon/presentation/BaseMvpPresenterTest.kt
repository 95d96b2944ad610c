package com.jalberix.wialon.presentation

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import org.junit.Assert.assertEquals
import org.junit.Test

class BaseMvpPresenterTest {

    private class View : MvpView

    private class Subscriber : EventSubscriber {
        val listeners = mutableMapOf<Event, () -> Unit>()
        override fun subscribe(event: Event, listener: () -> Unit): String {
            listeners[event] = listener
            return event.name
        }
        override fun unsubscribe(subscriberId: String) {
            listeners.remove(Event.valueOf(subscriberId))
        }
    }

    @Test
    fun closuresOutsideThePresenterReachTheViewOnlyWhileItIsAttached() {
        val presenter = MvpBasePresenter<View>()
        val view = View()
        val seen = mutableListOf<View>()

        presenter.ifViewAttached { seen.add(it) }
        presenter.attachView(view)
        presenter.ifViewAttached { seen.add(it) }
        presenter.detachView()
        presenter.ifViewAttached { seen.add(it) }

        assertEquals(listOf(view), seen)
    }

    @Test
    fun theActionSetForARestoredSessionRunsOnSessionRestored() {
        val subscriber = Subscriber()
        val presenter = BaseMvpPresenter<View>(subscriber)
        var restored = 0
        presenter.setOnSessionRestored { restored++ }
        presenter.attachView(View())

        subscriber.listeners.getValue(Event.SESSION_RESTORED)()

        assertEquals(1, restored)
    }
}
