/*
 * Supplies GetAllNotificationNames objects for injection from one NotificationRepository provider.
 * The provider is resolved on each get call, and the result is passed to the constructor through
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllNotificationNames_Factory implements Factory<GetAllNotificationNames> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public GetAllNotificationNames_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GetAllNotificationNames get() {
    // Each call resolves the provider and returns a newly constructed GetAllNotificationNames; no
    // instance is kept between calls.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Wraps the provider without resolving it, deferring repository lookup to get.
   */
  public static GetAllNotificationNames_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new GetAllNotificationNames_Factory(notificationRepositoryProvider);
  }

  public static GetAllNotificationNames newInstance(
      NotificationRepository notificationRepository) {
    return new GetAllNotificationNames(notificationRepository);
  }
}
