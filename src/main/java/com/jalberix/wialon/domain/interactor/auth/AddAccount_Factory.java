/*
 * Produces AddAccount objects for dependency injection. get asks the held AccountRepository
 * provider for a repository and passes it to newInstance, which calls the AddAccount constructor.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddAccount_Factory implements Factory<AddAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public AddAccount_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public AddAccount get() {
    // No instance is cached, so two get calls return two distinct AddAccount objects.
    return newInstance(accountRepositoryProvider.get());
  }

  public static AddAccount_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new AddAccount_Factory(accountRepositoryProvider);
  }

  public static AddAccount newInstance(AccountRepository accountRepository) {
    return new AddAccount(accountRepository);
  }
}
