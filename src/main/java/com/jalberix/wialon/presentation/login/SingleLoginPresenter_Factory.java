/*
 * Builds SingleLoginPresenter objects from an AddAccount provider and an AppNavigator provider.
 * Both are stored at construction and resolved again on every get().
 */
package com.jalberix.wialon.presentation.login;

import com.jalberix.wialon.domain.interactor.auth.AddAccount;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleLoginPresenter_Factory implements Factory<SingleLoginPresenter> {
  /**
   * Resolved before the navigator in get(), matching the parameter order of newInstance, where
   * AddAccount comes first.
   */
  private final Provider<AddAccount> addAccountUiProvider;

  private final Provider<AppNavigator> navigatorProvider;

  public SingleLoginPresenter_Factory(Provider<AddAccount> addAccountUiProvider,
      Provider<AppNavigator> navigatorProvider) {
    this.addAccountUiProvider = addAccountUiProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public SingleLoginPresenter get() {
    // Each call yields a new SingleLoginPresenter. If the AddAccount provider throws, the
    // navigator provider is not queried.
    return newInstance(addAccountUiProvider.get(), navigatorProvider.get());
  }

  public static SingleLoginPresenter_Factory create(Provider<AddAccount> addAccountUiProvider,
      Provider<AppNavigator> navigatorProvider) {
    return new SingleLoginPresenter_Factory(addAccountUiProvider, navigatorProvider);
  }

  /**
   * Lets a caller build the presenter from objects already in hand, without going through
   * providers.
   */
  public static SingleLoginPresenter newInstance(AddAccount addAccountUi, AppNavigator navigator) {
    return new SingleLoginPresenter(addAccountUi, navigator);
  }
}
