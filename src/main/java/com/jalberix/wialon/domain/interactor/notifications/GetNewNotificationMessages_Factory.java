/*
 * Supplies GetNewNotificationMessages objects for injection. Its single NotificationRepository
 * provider is resolved on every get call and handed to the constructor via newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNewNotificationMessages_Factory implements Factory<GetNewNotificationMessages> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public GetNewNotificationMessages_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GetNewNotificationMessages get() {
    // Resolution happens per call, so each returned GetNewNotificationMessages is a new object
    // built from whatever the provider yields at that moment.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Only captures the provider; the repository is not looked up until get runs.
   */
  public static GetNewNotificationMessages_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new GetNewNotificationMessages_Factory(notificationRepositoryProvider);
  }

  public static GetNewNotificationMessages newInstance(
      NotificationRepository notificationRepository) {
    return new GetNewNotificationMessages(notificationRepository);
  }
}
