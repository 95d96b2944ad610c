/*
 * Runs the splash-screen startup: it checks the stored session, recovers from a bad one by a
 * partial logout and a re-login with the active account, and sends a font-scale analytics event
 * once. Each use case runs through execute with a callback, and the result is split with
 * either(failure, success). View updates go through ifViewAttached, so a detached view is skipped.
 * Login helpers pass their results to closure objects that hold this presenter and call back into
 * its internal members, as the accounts failure handler does with processLoginErrors.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.IsFontScaleEventSent
import com.jalberix.wialon.domain.interactor.PostInitialization
import com.jalberix.wialon.domain.interactor.SetIsScaleFActorEventSent
import com.jalberix.wialon.domain.interactor.auth.CheckSession
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken
import com.jalberix.wialon.domain.interactor.auth.GetAccounts
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount
import com.jalberix.wialon.domain.interactor.auth.Login
import com.jalberix.wialon.domain.interactor.auth.Logout
import com.jalberix.wialon.domain.interactor.migration.IsMigrationNeeded
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class SplashPresenter @Inject constructor(private val getAccounts: GetAccounts,
                                          private val getActiveAccount: GetActiveAccount,
                                          private val getAccountToken: GetAccountToken,
                                          private val checkSession: CheckSession,
                                          private val postInitialization: PostInitialization,
                                          private val isFirstStart: IsFirstStart,
                                          private val login: Login,
                                          internal val logout: Logout,
                                          internal val isMigrationNeeded: IsMigrationNeeded,
                                          private val navigator: AppNavigator,
                                          private val isFontScaleEventSent: IsFontScaleEventSent,
                                          internal val setScaleFactorEventSent: SetIsScaleFActorEventSent,
                                          internal val analyticsPostEvent: AnalyticsPostEvent)
    : MvpBasePresenter<SplashContract.ContractView>(), SplashContract.Presenter {

    override fun checkSession() {
        getActiveAccount.execute {}
        // A valid session goes straight to onSessionValid. If the logout after an invalid session
        // fails, that failure is sorted by processLoginErrors; if it succeeds, the active account
        // logs in again.
        checkSession.execute { result ->
            result.either({
                // Invalid session: log out without full logout, then retry with the active account
                logout.params(false).execute { logoutResult ->
                    logoutResult.either({ failure ->
                        ifViewAttached { view -> processLoginErrors(view, failure) }
                    }, { loginActiveAccount() })
                }
            }, { ifViewAttached { it.onSessionValid() } })
        }
    }

    /**
     * A null scaleFactor, or a failed read of the sent flag, posts nothing.
     */
    override fun checkFontScaleEventSent(scaleFactor: Float?) {
        isFontScaleEventSent.execute {
            it.either({}, { fontScaleEventSent ->
                if (fontScaleEventSent.not() && scaleFactor != null) {
                    // For example, a scaleFactor of 1.15f is posted as the value "1.15" under the
                    // event "font_scale_factor" and the parameter "scale_factor".
                    analyticsPostEvent.params(AnalyticsEvent(
                            "font_scale_factor",
                            "scale_factor",
                            scaleFactor.toString()
                    )).execute {
                        // The flag is set only after the post succeeds, so a failed post is tried
                        // again on a later call.
                        it.either({}, { setScaleFactorEventSent.execute {} })
                    }
                }
            })
        }
    }

    override fun isFirstStart() {
        isFirstStart.execute(SplashPresenterIsFirstStartClosure(this))
    }

    /**
     * Called from checkSession after a successful partial logout.
     */
    internal fun loginActiveAccount() {
        getActiveAccount.execute(SplashPresenterLoginActiveAccountClosure(this))
    }

    /**
     * Reached only for NoSidFailure in processLoginErrors. It reads the active account again but
     * hands the result to a different closure than loginActiveAccount.
     */
    private fun loginWithLogoutActiveAccount() {
        getActiveAccount.execute(SplashPresenterLoginWithLogoutActiveAccountClosure(this))
    }

    /**
     * Looks up the token by the account's name. The overload that takes a token then logs in with
     * it.
     */
    internal fun login(account: AppAccount) {
        getAccountToken.params(account.name).execute(SplashPresenterLoginClosure(this))
    }

    override fun getAccounts() {
        getAccounts.execute(SplashPresenterGetAccountsClosure(this))
    }

    internal fun login(token: String) {
        login.params(token).execute(SplashPresenterLoginClosure2(this))
    }

    internal fun performPostLoginInit() {
        postInitialization.execute(SplashPresenterPerformPostLoginInitClosure(this))
    }

    /**
     * InvalidTokenFailure and AccessDeniedFailure both send the user to the active-login accounts
     * list. NoSidFailure starts another login attempt without using the view. Every other failure
     * shows the unknown-error state.
     */
    internal fun processLoginErrors(view: SplashContract.ContractView, failure: Failure) {
        when (failure) {
            is Failure.InvalidTokenFailure -> view.showAccountsListActiveLogin()
            is Failure.AccessDeniedFailure -> view.showAccountsListActiveLogin()
            is Failure.NoSidFailure -> loginWithLogoutActiveAccount()
            else -> view.onUnknownError()
        }
    }

    /**
     * The navigation methods only forward to the navigator and do not check whether a view is
     * attached.
     */
    override fun goToRoot() {
        navigator.goToRoot()
    }

    override fun goToSingleLogin(isGoToWelcome: Boolean) {
        navigator.goToSingleLogin(isGoToWelcome)
    }

    override fun goToAccountsList(isGoToWelcome: Boolean) {
        navigator.goToAccountsList(isGoToWelcome)
    }

    override fun goToAccountsListActiveLogin() {
        navigator.goToAccountsListActiveLogin()
    }
}
