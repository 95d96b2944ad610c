/*
 * On a successful notification check, asks the attached view to request enabling notifications
 * when both the result and the presenter's tab flag are true, then runs the first-start use case.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class RootPresenterCheckNotificationsDialogClosure(val presenter: RootPresenter) :
        (Either<Failure, Boolean>) -> Unit {

    override fun invoke(it: Either<Failure, Boolean>) {
        // Failures are dropped, so the first-start use case only runs after a successful check.
        it.either({ }, { notificationsEnabled ->
            if (notificationsEnabled && presenter.notificationsTabEnabled.notificationsTabEnabled()) {
                presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<RootContract.ContractView> {
                    override fun run(view: RootContract.ContractView) {
                        view.requestEnablingNotification()
                    }
                })
            }
            presenter.setIsFirstStart.execute { }
        })
    }
}
