/*
 * Builds GetAccountToken objects from an AccountRepository. get fetches the repository from the
 * provider held since construction and forwards it to newInstance, which invokes the constructor.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAccountToken_Factory implements Factory<GetAccountToken> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public GetAccountToken_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetAccountToken get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static GetAccountToken_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    // Equivalent to calling the public constructor; it neither checks nor resolves the provider.
    return new GetAccountToken_Factory(accountRepositoryProvider);
  }

  public static GetAccountToken newInstance(AccountRepository accountRepository) {
    return new GetAccountToken(accountRepository);
  }
}
