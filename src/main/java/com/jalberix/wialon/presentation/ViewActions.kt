package com.jalberix.wialon.presentation

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Runs the action on the attached view, for callers outside the presenter class
 */
fun <V : MvpView> MvpBasePresenter<V>.ifViewAttached(action: MvpBasePresenter.ViewAction<V>) {
    view?.let { action.run(it) }
}
