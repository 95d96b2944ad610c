/*
 * Checks that saving and restoring the login screens' view states keeps a login under way. A state
 * set to logging is saved to a Bundle and restored, and it replays tryLogin on a view; a state
 * restored from an empty Bundle replays nothing. The views are dynamic proxies that record the
 * name of every method called on them.
 */
package com.jalberix.wialon.presentation.login

import android.app.Application
import android.os.Bundle
import com.jalberix.wialon.presentation.login.account.AccountsListContract
import com.jalberix.wialon.presentation.login.account.AccountsListState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * Runs with the plain Application class instead of the one named in the manifest, so only the
 * state classes are exercised.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewStatesTest {

    /**
     * Every call on the proxy appends its method name and returns null, so only methods returning
     * nothing or an object can be called on it; one returning a primitive would fail when unboxing
     * null.
     */
    private inline fun <reified V> viewCounting(calls: MutableList<String>): V =
        Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, method, _ ->
            calls.add(method.name); null
        } as V

    @Test
    fun aLoginUnderWayIsTriedAgainAfterTheStateIsRestored() {
        val calls = mutableListOf<String>()
        val saved = Bundle()
        SingleLoginViewState().apply { setStateLogging() }.saveInstanceState(saved)
        SingleLoginViewState().restoreInstanceState(saved)!!
            .apply(viewCounting<SingleLoginContract.ContractView>(calls), false)

        val listSaved = Bundle()
        AccountsListState().apply { setStateLogging() }.saveInstanceState(listSaved)
        AccountsListState().restoreInstanceState(listSaved)!!
            .apply(viewCounting<AccountsListContract.ContractView>(calls), false)

        // A fresh state restored from an empty Bundle must still come back non-null, and it
        // replays nothing.
        SingleLoginViewState().restoreInstanceState(Bundle())!!
            .apply(viewCounting<SingleLoginContract.ContractView>(calls), false)

        // One tryLogin from each logging state and none from the empty Bundle; all three share the
        // list, so both count and order are checked.
        assertEquals(listOf("tryLogin", "tryLogin"), calls)
    }
}
