/*
 * Creates NotificationsTriggerTypePresenter objects whose only dependency, the AppNavigator, is
 * read from the stored provider on each get call and passed through newInstance to the presenter
 * constructor.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit;

import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsTriggerTypePresenter_Factory
    implements Factory<NotificationsTriggerTypePresenter> {
  private final Provider<AppNavigator> navigatorProvider;

  public NotificationsTriggerTypePresenter_Factory(Provider<AppNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public NotificationsTriggerTypePresenter get() {
    return newInstance(navigatorProvider.get());
  }

  public static NotificationsTriggerTypePresenter_Factory create(
      Provider<AppNavigator> navigatorProvider) {
    return new NotificationsTriggerTypePresenter_Factory(navigatorProvider);
  }

  /**
   * Takes an already resolved navigator, so a caller holding one can build the presenter without
   * any provider.
   */
  public static NotificationsTriggerTypePresenter newInstance(AppNavigator navigator) {
    return new NotificationsTriggerTypePresenter(navigator);
  }
}
