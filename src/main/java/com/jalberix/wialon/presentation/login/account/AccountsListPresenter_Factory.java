/*
 * Builds an AccountsListPresenter from thirteen dependencies covering account listing, adding,
 * removal, login, logout, token lookup, active-account selection, first-start checks, local
 * expiration info, navigation and analytics. The constructor only stores one Provider per
 * dependency and resolves none of them. Each get() call asks every provider for an instance and
 * hands the results, in a fixed order, to newInstance, which calls the presenter constructor.
 * create is a static shorthand for the constructor, and newInstance can also be called directly
 * with ready-made objects when no providers are involved.
 */
package com.jalberix.wialon.presentation.login.account;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.PostInitialization;
import com.jalberix.wialon.domain.interactor.auth.AddAccount;
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken;
import com.jalberix.wialon.domain.interactor.auth.GetAccounts;
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.Login;
import com.jalberix.wialon.domain.interactor.auth.Logout;
import com.jalberix.wialon.domain.interactor.auth.RemoveAccount;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount;
import com.jalberix.wialon.domain.interactor.localexpiration.GetLocalExpirationInfo;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The class is final and its thirteen fields are set once in the constructor and only read
 * afterwards, so one factory can serve any number of get() calls.
 */
public final class AccountsListPresenter_Factory implements Factory<AccountsListPresenter> {
  /**
   * Each field holds a Provider rather than the object itself, so the dependency is obtained only
   * when get() runs and may differ between calls if its provider returns new objects.
   */
  private final Provider<PostInitialization> postInitializationProvider;

  private final Provider<GetAccounts> getAccountsProvider;

  private final Provider<AddAccount> addAccountProvider;

  private final Provider<Login> loginProvider;

  private final Provider<GetActiveAccount> getActiveAccountProvider;

  private final Provider<RemoveAccount> removeAccountProvider;

  private final Provider<GetAccountToken> getAccountTokenProvider;

  private final Provider<SetActiveAccount> setActiveAccountProvider;

  private final Provider<Logout> logoutProvider;

  private final Provider<IsFirstStart> isFirstStartProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<GetLocalExpirationInfo> getLocalExpirationInfoProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public AccountsListPresenter_Factory(
      Provider<PostInitialization> postInitializationProvider,
      Provider<GetAccounts> getAccountsProvider, Provider<AddAccount> addAccountProvider,
      Provider<Login> loginProvider, Provider<GetActiveAccount> getActiveAccountProvider,
      Provider<RemoveAccount> removeAccountProvider,
      Provider<GetAccountToken> getAccountTokenProvider,
      Provider<SetActiveAccount> setActiveAccountProvider, Provider<Logout> logoutProvider,
      Provider<IsFirstStart> isFirstStartProvider, Provider<AppNavigator> navigatorProvider,
      Provider<GetLocalExpirationInfo> getLocalExpirationInfoProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    // There are no null checks, so a null provider is stored as is and only fails with a
    // NullPointerException when get() calls it.
    this.postInitializationProvider = postInitializationProvider;
    this.getAccountsProvider = getAccountsProvider;
    this.addAccountProvider = addAccountProvider;
    this.loginProvider = loginProvider;
    this.getActiveAccountProvider = getActiveAccountProvider;
    this.removeAccountProvider = removeAccountProvider;
    this.getAccountTokenProvider = getAccountTokenProvider;
    this.setActiveAccountProvider = setActiveAccountProvider;
    this.logoutProvider = logoutProvider;
    this.isFirstStartProvider = isFirstStartProvider;
    this.navigatorProvider = navigatorProvider;
    this.getLocalExpirationInfoProvider = getLocalExpirationInfoProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  /**
   * Every call builds a new presenter. Java evaluates arguments left to right, so the providers
   * are asked in order from postInitialization through analyticsPostEvent. If one throws, the
   * later providers are not called and no presenter is created.
   */
  @Override
  public AccountsListPresenter get() {
    return newInstance(postInitializationProvider.get(), getAccountsProvider.get(),
        addAccountProvider.get(), loginProvider.get(), getActiveAccountProvider.get(),
        removeAccountProvider.get(), getAccountTokenProvider.get(), setActiveAccountProvider.get(),
        logoutProvider.get(), isFirstStartProvider.get(), navigatorProvider.get(),
        getLocalExpirationInfoProvider.get(), analyticsPostEventProvider.get());
  }

  /**
   * Takes the same thirteen providers in the same order as the constructor and wraps them without
   * resolving any of them.
   */
  public static AccountsListPresenter_Factory create(
      Provider<PostInitialization> postInitializationProvider,
      Provider<GetAccounts> getAccountsProvider, Provider<AddAccount> addAccountProvider,
      Provider<Login> loginProvider, Provider<GetActiveAccount> getActiveAccountProvider,
      Provider<RemoveAccount> removeAccountProvider,
      Provider<GetAccountToken> getAccountTokenProvider,
      Provider<SetActiveAccount> setActiveAccountProvider, Provider<Logout> logoutProvider,
      Provider<IsFirstStart> isFirstStartProvider, Provider<AppNavigator> navigatorProvider,
      Provider<GetLocalExpirationInfo> getLocalExpirationInfoProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new AccountsListPresenter_Factory(postInitializationProvider, getAccountsProvider,
        addAccountProvider, loginProvider, getActiveAccountProvider, removeAccountProvider,
        getAccountTokenProvider, setActiveAccountProvider, logoutProvider, isFirstStartProvider,
        navigatorProvider, getLocalExpirationInfoProvider, analyticsPostEventProvider);
  }

  /**
   * Parameters are positional and follow the field order, so adding or removing a dependency means
   * editing the fields, constructor, create, get() and this method together, keeping the same
   * sequence everywhere.
   */
  public static AccountsListPresenter newInstance(PostInitialization postInitializationInteractor,
      GetAccounts getAccountsInteractor, AddAccount addAccountInteractor, Login loginInteractor,
      GetActiveAccount getActiveAccountInteractor, RemoveAccount removeAccountInteractor,
      GetAccountToken getAccountTokenInteractor, SetActiveAccount setActiveAccountInteractor,
      Logout logoutInteractor, IsFirstStart isFirstStartInteractor, AppNavigator navigator,
      GetLocalExpirationInfo getLocalExpirationInfoInteractor,
      AnalyticsPostEvent analyticsPostEventInteractor) {
    // Uses new on every call, so the presenter is never cached here; passing the same interactors
    // twice yields two presenters that share those interactors.
    return new AccountsListPresenter(postInitializationInteractor, getAccountsInteractor,
        addAccountInteractor, loginInteractor, getActiveAccountInteractor, removeAccountInteractor,
        getAccountTokenInteractor, setActiveAccountInteractor, logoutInteractor,
        isFirstStartInteractor, navigator, getLocalExpirationInfoInteractor,
        analyticsPostEventInteractor);
  }
}
