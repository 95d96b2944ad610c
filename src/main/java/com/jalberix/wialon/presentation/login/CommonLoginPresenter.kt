/*
 * Presenter for the shared login screen that adds nothing beyond the Mosby base presenter.
 */
package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class CommonLoginPresenter @Inject constructor() : MvpBasePresenter<CommonLoginContract.ContractView>(),
    CommonLoginContract.Presenter
