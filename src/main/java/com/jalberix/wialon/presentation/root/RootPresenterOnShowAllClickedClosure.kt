/*
 * On success, opens the info messages screen through the presenter's navigator, guarded by a
 * view-attached check, while a failure does nothing.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class RootPresenterOnShowAllClickedClosure(val presenter: RootPresenter) : (Either<Failure, Unit>) -> Unit {
    override fun invoke(it: Either<Failure, Unit>) {
        it.either({ }, {
            // The view passed to run goes unused, because the presenter's appNavigator does the
            // navigation.
            presenter.ifViewAttached (object: MvpBasePresenter.ViewAction<RootContract.ContractView> {
                override fun run(view: RootContract.ContractView) {
                    presenter.appNavigator.showInfoMessages()
                }
            })
        })
    }

}
