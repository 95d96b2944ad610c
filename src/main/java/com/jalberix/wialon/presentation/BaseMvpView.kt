/*
 * Adds an optional, default no-op activity update to the Mosby view.
 */
package com.jalberix.wialon.presentation

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Base view
 */

interface BaseMvpView : MvpView {

	fun update(isActive: Boolean) {}
}
