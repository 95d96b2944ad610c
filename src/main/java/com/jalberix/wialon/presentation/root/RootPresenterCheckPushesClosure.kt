/*
 * Reacts to a push subscription check using the app name, app id and device fixed at construction.
 * A missing FCM token leads to a token update with those same values. A successful result is
 * examined only while a view is attached: a subscription under another token asks the view to
 * avoid duplication, and no subscription triggers push registration.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.interactor.notifications.PushesCheckResult
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class RootPresenterCheckPushesClosure(private val presenter: RootPresenter,
                                               private val currentAppName: String,
                                               private val currentAppId: String,
                                               private val currentDevice: String)
    : (Either<Failure, PushesCheckResult>) -> Unit {

    override fun invoke(it: Either<Failure, PushesCheckResult>) {
        it.either(
                { failure ->
                    when (failure) {
                        is Failure.FcmTokenNotAvailable -> {
                            presenter.updateToken(currentAppName, currentAppId, currentDevice)
                        }
                        else -> Unit
                    }
                },
                { checkResult ->
                    presenter.ifViewAttached(object : MvpBasePresenter.ViewAction<RootContract.ContractView> {
                        override fun run(view: RootContract.ContractView) {
                            when (checkResult) {
                                is PushesCheckResult.HaveSubscriptionWithAnotherFcm -> {
                                    view.requestAvoidDuplication()
                                }
                                is PushesCheckResult.HaveValidSubscription -> Unit
                                is PushesCheckResult.NoSubscription -> {
                                    // Registration sits inside the view action, so it is skipped
                                    // when no view is attached.
                                    presenter.registerPushes(currentAppName, currentAppId, currentDevice)
                                }
                            }
                        }
                    })
                }
        )
    }

}
