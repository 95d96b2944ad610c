/*
 * Supplies GetActiveAccount objects that depend on an AccountRepository. Each get call resolves
 * that repository through the held provider and passes it to newInstance for construction.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetActiveAccount_Factory implements Factory<GetActiveAccount> {
  /**
   * This is the only dependency, and because the field is final, a factory stays bound to the
   * provider it was created with.
   */
  private final Provider<AccountRepository> accountRepositoryProvider;

  public GetActiveAccount_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetActiveAccount get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static GetActiveAccount_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new GetActiveAccount_Factory(accountRepositoryProvider);
  }

  public static GetActiveAccount newInstance(AccountRepository accountRepository) {
    return new GetActiveAccount(accountRepository);
  }
}
