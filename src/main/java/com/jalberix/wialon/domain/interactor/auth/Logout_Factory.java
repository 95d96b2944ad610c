/*
 * Builds Logout objects that need both a SessionRepository and an AccountRepository. The factory
 * keeps one provider for each. get resolves them session first, then account, and passes the
 * results to newInstance, which calls the Logout constructor in the same order.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Logout_Factory implements Factory<Logout> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public Logout_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public Logout get() {
    return newInstance(sessionRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static Logout_Factory create(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new Logout_Factory(sessionRepositoryProvider, accountRepositoryProvider);
  }

  public static Logout newInstance(SessionRepository sessionRepository,
      AccountRepository accountRepository) {
    // The parameter order here, in create and in the factory constructor stays aligned with the
    // session-then-account order of the Logout constructor call.
    return new Logout(sessionRepository, accountRepository);
  }
}
