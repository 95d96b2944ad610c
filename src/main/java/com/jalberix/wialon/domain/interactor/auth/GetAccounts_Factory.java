/*
 * Creates GetAccounts instances bound to an AccountRepository. get obtains the repository from the
 * stored provider before delegating construction to newInstance.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAccounts_Factory implements Factory<GetAccounts> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public GetAccounts_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetAccounts get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static GetAccounts_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new GetAccounts_Factory(accountRepositoryProvider);
  }

  public static GetAccounts newInstance(AccountRepository accountRepository) {
    // Builds directly from an existing repository, which is the same path get ends in, so both
    // routes produce identically wired objects.
    return new GetAccounts(accountRepository);
  }
}
