/*
 * Fills the SetDateOfLocalExpirationAlertShown field of an already created
 * LocalExpirationAlertController. injectMembers asks the provider for a value on every call. The
 * static inject method lets a caller assign a ready value without any provider.
 */
package com.jalberix.wialon.presentation;

import com.jalberix.wialon.domain.interactor.SetDateOfLocalExpirationAlertShown;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalExpirationAlertController_MembersInjector implements MembersInjector<LocalExpirationAlertController> {
  private final Provider<SetDateOfLocalExpirationAlertShown> setDateOfLocalExpirationAlertShownProvider;

  public LocalExpirationAlertController_MembersInjector(
      Provider<SetDateOfLocalExpirationAlertShown> setDateOfLocalExpirationAlertShownProvider) {
    this.setDateOfLocalExpirationAlertShownProvider = setDateOfLocalExpirationAlertShownProvider;
  }

  public static MembersInjector<LocalExpirationAlertController> create(
      Provider<SetDateOfLocalExpirationAlertShown> setDateOfLocalExpirationAlertShownProvider) {
    return new LocalExpirationAlertController_MembersInjector(setDateOfLocalExpirationAlertShownProvider);
  }

  @Override
  public void injectMembers(LocalExpirationAlertController instance) {
    // get() is called once per injection, so whether controllers share one instance depends on the
    // provider.
    injectSetDateOfLocalExpirationAlertShown(instance, setDateOfLocalExpirationAlertShownProvider.get());
  }

  public static void injectSetDateOfLocalExpirationAlertShown(
      LocalExpirationAlertController instance,
      SetDateOfLocalExpirationAlertShown setDateOfLocalExpirationAlertShown) {
    // The field is assigned directly, so it has to be visible from this package.
    instance.setDateOfLocalExpirationAlertShown = setDateOfLocalExpirationAlertShown;
  }
}
