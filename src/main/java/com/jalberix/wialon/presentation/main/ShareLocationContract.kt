/*
 * Pairs the share-location view, which receives the finished link, with the presenter that builds
 * it from a lifetime and unit ids.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class ShareLocationContract {
    interface ContractView : BaseMvpView {
        fun onLocatorUrlCreated(url: String)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun createLocatorUrl(time: Long, ids: LongArray)
    }
}
