/*
 * Loads the server time for the details screen and then tells the attached view to render.
 * GetServerTimeWithZone runs asynchronously, and its result is an either value. Both branches end
 * in showMessage, so the message appears even when the time is unavailable.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class InfoMessageDetailsPresenter @Inject constructor(private val getServerTimeWithZone: GetServerTimeWithZone) : MvpBasePresenter<InfoMessageDetailsContract.ContractView>(),
    InfoMessageDetailsContract.Presenter{

    override fun onAttach() {
        getServerTimeWithZone.execute {
            // Left branch (failure): the message is shown without setting a time, so the
            // controller leaves the time text empty.
            it.either({
                ifViewAttached { view ->
                    view.showMessage()
                }
            }, { time ->
                ifViewAttached {
                    // Must come before showMessage, because the controller reads the stored time
                    // while rendering.
                    it.setServerTime(time)
                    it.showMessage()
                }
            })
        }
    }

    override fun detachView() {
        super.detachView()
    }

    override fun attachView(view: InfoMessageDetailsContract.ContractView) {
        super.attachView(view)
    }
}
