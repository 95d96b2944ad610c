/*
 * Produces SetActiveAccount objects by field injection rather than constructor injection.
 * newInstance calls the no-argument constructor, and get then fills in the accountRepository field
 * through SetActiveAccount_MembersInjector before returning the object.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetActiveAccount_Factory implements Factory<SetActiveAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SetActiveAccount_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public SetActiveAccount get() {
    SetActiveAccount instance = newInstance();
    // Runs before the instance is returned. newInstance alone does not set the repository, so
    // callers that use it directly must inject the repository themselves.
    SetActiveAccount_MembersInjector.injectAccountRepository(instance, accountRepositoryProvider.get());
    return instance;
  }

  public static SetActiveAccount_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new SetActiveAccount_Factory(accountRepositoryProvider);
  }

  public static SetActiveAccount newInstance() {
    return new SetActiveAccount();
  }
}
