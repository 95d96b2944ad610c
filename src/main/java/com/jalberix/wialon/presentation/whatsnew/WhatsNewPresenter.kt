/*
 * Mosby base presenter for the what's-new screen that takes an injected AppNavigator and adds no
 * behavior beyond attaching a ContractView.
 */
package com.jalberix.wialon.presentation.whatsnew

import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class WhatsNewPresenter @Inject constructor(private val navigator: AppNavigator)
    : MvpBasePresenter<WhatsNewContract.ContractView>(), WhatsNewContract.Presenter
