/*
 * Builds SplashPresenter objects from thirteen stored providers for account, session, login and
 * logout, first-start and migration checks, post-initialization, navigation, font-scale event
 * flags and analytics interactors. The constructor and create only keep the providers, and nothing
 * is resolved until get() runs. Each get() asks all thirteen providers for a value in a fixed
 * order and passes the values by position to newInstance, which invokes the SplashPresenter
 * constructor. The factory holds no mutable state, so presenters share objects only when the
 * providers hand out the same ones.
 */
package com.jalberix.wialon.presentation.login;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.IsFontScaleEventSent;
import com.jalberix.wialon.domain.interactor.PostInitialization;
import com.jalberix.wialon.domain.interactor.SetIsScaleFActorEventSent;
import com.jalberix.wialon.domain.interactor.auth.CheckSession;
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken;
import com.jalberix.wialon.domain.interactor.auth.GetAccounts;
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.Login;
import com.jalberix.wialon.domain.interactor.auth.Logout;
import com.jalberix.wialon.domain.interactor.migration.IsMigrationNeeded;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  /**
   * All thirteen fields are final and are written once in the constructor. No code here reads them
   * except get().
   */
  private final Provider<GetAccounts> getAccountsProvider;

  private final Provider<GetActiveAccount> getActiveAccountProvider;

  private final Provider<GetAccountToken> getAccountTokenProvider;

  private final Provider<CheckSession> checkSessionProvider;

  private final Provider<PostInitialization> postInitializationProvider;

  private final Provider<IsFirstStart> isFirstStartProvider;

  private final Provider<Login> loginProvider;

  private final Provider<Logout> logoutProvider;

  private final Provider<IsMigrationNeeded> isMigrationNeededProvider;

  private final Provider<AppNavigator> navigatorProvider;

  /**
   * IsFontScaleEventSent and SetIsScaleFActorEventSent come from two separate providers. They
   * reach the presenter as the eleventh and twelfth arguments, with the SetIsScaleFActorEventSent
   * value directly after the IsFontScaleEventSent value.
   */
  private final Provider<IsFontScaleEventSent> isFontScaleEventSentProvider;

  private final Provider<SetIsScaleFActorEventSent> setScaleFactorEventSentProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  /**
   * None of the thirteen providers is checked for null. A null provider only shows up as a
   * NullPointerException when get() calls it.
   */
  public SplashPresenter_Factory(Provider<GetAccounts> getAccountsProvider,
      Provider<GetActiveAccount> getActiveAccountProvider,
      Provider<GetAccountToken> getAccountTokenProvider,
      Provider<CheckSession> checkSessionProvider,
      Provider<PostInitialization> postInitializationProvider,
      Provider<IsFirstStart> isFirstStartProvider, Provider<Login> loginProvider,
      Provider<Logout> logoutProvider, Provider<IsMigrationNeeded> isMigrationNeededProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<IsFontScaleEventSent> isFontScaleEventSentProvider,
      Provider<SetIsScaleFActorEventSent> setScaleFactorEventSentProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.getAccountsProvider = getAccountsProvider;
    this.getActiveAccountProvider = getActiveAccountProvider;
    this.getAccountTokenProvider = getAccountTokenProvider;
    this.checkSessionProvider = checkSessionProvider;
    this.postInitializationProvider = postInitializationProvider;
    this.isFirstStartProvider = isFirstStartProvider;
    this.loginProvider = loginProvider;
    this.logoutProvider = logoutProvider;
    this.isMigrationNeededProvider = isMigrationNeededProvider;
    this.navigatorProvider = navigatorProvider;
    this.isFontScaleEventSentProvider = isFontScaleEventSentProvider;
    this.setScaleFactorEventSentProvider = setScaleFactorEventSentProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  @Override
  public SplashPresenter get() {
    // Java evaluates these arguments left to right, so getAccounts is resolved first and
    // analyticsPostEvent last, thirteenth. If, for example, the tenth provider (navigator) throws,
    // the first nine have already been resolved, the last three are never asked, and no presenter
    // is created. Every successful call builds a new SplashPresenter.
    return newInstance(getAccountsProvider.get(), getActiveAccountProvider.get(),
        getAccountTokenProvider.get(), checkSessionProvider.get(), postInitializationProvider.get(),
        isFirstStartProvider.get(), loginProvider.get(), logoutProvider.get(),
        isMigrationNeededProvider.get(), navigatorProvider.get(), isFontScaleEventSentProvider.get(),
        setScaleFactorEventSentProvider.get(), analyticsPostEventProvider.get());
  }

  /**
   * Only forwards to the constructor. Each parameter has a distinct Provider type, so passing two
   * of them in swapped order to the constructor would be a compile error rather than a silent
   * miswiring.
   */
  public static SplashPresenter_Factory create(Provider<GetAccounts> getAccountsProvider,
      Provider<GetActiveAccount> getActiveAccountProvider,
      Provider<GetAccountToken> getAccountTokenProvider,
      Provider<CheckSession> checkSessionProvider,
      Provider<PostInitialization> postInitializationProvider,
      Provider<IsFirstStart> isFirstStartProvider, Provider<Login> loginProvider,
      Provider<Logout> logoutProvider, Provider<IsMigrationNeeded> isMigrationNeededProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<IsFontScaleEventSent> isFontScaleEventSentProvider,
      Provider<SetIsScaleFActorEventSent> setScaleFactorEventSentProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new SplashPresenter_Factory(getAccountsProvider, getActiveAccountProvider,
        getAccountTokenProvider, checkSessionProvider, postInitializationProvider,
        isFirstStartProvider, loginProvider, logoutProvider, isMigrationNeededProvider, navigatorProvider,
        isFontScaleEventSentProvider, setScaleFactorEventSentProvider, analyticsPostEventProvider);
  }

  /**
   * Builds a presenter from already resolved objects. get() relies on this method, and it also
   * allows construction without Dagger, for example with substitute interactors.
   */
  public static SplashPresenter newInstance(GetAccounts getAccounts,
      GetActiveAccount getActiveAccount, GetAccountToken getAccountToken,
      CheckSession checkSession, PostInitialization postInitialization, IsFirstStart isFirstStart,
      Login login, Logout logout, IsMigrationNeeded isMigrationNeeded, AppNavigator navigator,
      IsFontScaleEventSent isFontScaleEventSent, SetIsScaleFActorEventSent setScaleFactorEventSent,
      AnalyticsPostEvent analyticsPostEvent) {
    // The thirteen values are passed by position in the same order as the parameters of this
    // method, with navigator in tenth place.
    return new SplashPresenter(getAccounts, getActiveAccount, getAccountToken, checkSession,
        postInitialization, isFirstStart, login, logout,
        isMigrationNeeded, navigator, isFontScaleEventSent, setScaleFactorEventSent,
        analyticsPostEvent);
  }
}
