/*
 * Builds GetIsNotificationEnabledByUser objects around a NotificationRepository obtained from a
 * Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetIsNotificationEnabledByUser_Factory implements Factory<GetIsNotificationEnabledByUser> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public GetIsNotificationEnabledByUser_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GetIsNotificationEnabledByUser get() {
    // The notification repository is fetched on each call instead of being held, so every object
    // receives the instance the provider hands out at that moment.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static GetIsNotificationEnabledByUser_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new GetIsNotificationEnabledByUser_Factory(notificationRepositoryProvider);
  }

  /**
   * Direct construction path that get() also uses, so the constructor is reached from one place
   * only.
   */
  public static GetIsNotificationEnabledByUser newInstance(
      NotificationRepository notificationRepository) {
    return new GetIsNotificationEnabledByUser(notificationRepository);
  }
}
