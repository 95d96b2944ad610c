/*
 * Supplies GetUnreadNotificationNames objects for injection. Its one NotificationRepository
 * provider is resolved on every get call and passed to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnreadNotificationNames_Factory implements Factory<GetUnreadNotificationNames> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public GetUnreadNotificationNames_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GetUnreadNotificationNames get() {
    // The provider is resolved at call time, and a new GetUnreadNotificationNames is built each
    // time, so repeated calls return distinct objects.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Captures the provider only; lookup of the repository waits until get.
   */
  public static GetUnreadNotificationNames_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new GetUnreadNotificationNames_Factory(notificationRepositoryProvider);
  }

  public static GetUnreadNotificationNames newInstance(
      NotificationRepository notificationRepository) {
    return new GetUnreadNotificationNames(notificationRepository);
  }
}
