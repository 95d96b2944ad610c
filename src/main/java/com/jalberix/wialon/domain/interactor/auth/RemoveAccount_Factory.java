/*
 * Assembles RemoveAccount from a SessionRepository and an AccountRepository, each reached through
 * a stored provider. get resolves the session provider and then the account provider, and
 * newInstance passes both to the constructor. create is a static wrapper around the factory
 * constructor and uses the same parameter order.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveAccount_Factory implements Factory<RemoveAccount> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public RemoveAccount_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public RemoveAccount get() {
    // Both providers are queried on every call, and a new RemoveAccount is built each time.
    return newInstance(sessionRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static RemoveAccount_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new RemoveAccount_Factory(sessionRepositoryProvider, accountRepositoryProvider);
  }

  public static RemoveAccount newInstance(SessionRepository sessionRepository,
      AccountRepository accountRepository) {
    return new RemoveAccount(sessionRepository, accountRepository);
  }
}
