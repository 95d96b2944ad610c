/*
 * Sets the accountRepository field on an existing SetActiveAccount. injectMembers resolves the
 * stored provider and delegates to the static injectAccountRepository. SetActiveAccount_Factory
 * also calls that method directly, so both paths assign the field the same way.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetActiveAccount_MembersInjector implements MembersInjector<SetActiveAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SetActiveAccount_MembersInjector(
      Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<SetActiveAccount> create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new SetActiveAccount_MembersInjector(accountRepositoryProvider);
  }

  @Override
  public void injectMembers(SetActiveAccount instance) {
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  public static void injectAccountRepository(SetActiveAccount instance, AccountRepository accountRepository) {
    // Overwrites any earlier value, so if injection runs twice the second repository stays in
    // place.
    instance.accountRepository = accountRepository;
  }
}
