package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UserMessage
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class RootPresenterCheckRemovedMessagesClosure(private val presenter: RootPresenter) :
        (Either<Failure, List<UserMessage>>) -> Unit {

    override fun invoke(it: Either<Failure, List<UserMessage>>) {
        it.either({ }, { list ->
            if(list.isEmpty() || list.filter { it.isRead != false }.isEmpty()) {
                presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<RootContract.ContractView> {
                    override fun run(view: RootContract.ContractView) {
                        presenter.hideBadge(BadgeType.CMS_MESSAGES)
                    }
                })
            }
        })
    }
}
