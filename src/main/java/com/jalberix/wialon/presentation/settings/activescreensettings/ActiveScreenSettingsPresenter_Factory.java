/*
 * Supplies ActiveScreenSettingsPresenter instances to Dagger: get() pulls an AppNavigator from the
 * stored provider on every call and passes it to newInstance. create builds the factory, and
 * newInstance lets callers construct the presenter directly with a navigator they already hold.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings;

import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActiveScreenSettingsPresenter_Factory implements Factory<ActiveScreenSettingsPresenter> {
  private final Provider<AppNavigator> navigatorProvider;

  public ActiveScreenSettingsPresenter_Factory(Provider<AppNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ActiveScreenSettingsPresenter get() {
    return newInstance(navigatorProvider.get());
  }

  public static ActiveScreenSettingsPresenter_Factory create(
      Provider<AppNavigator> navigatorProvider) {
    return new ActiveScreenSettingsPresenter_Factory(navigatorProvider);
  }

  public static ActiveScreenSettingsPresenter newInstance(AppNavigator navigator) {
    return new ActiveScreenSettingsPresenter(navigator);
  }
}
