/*
 * Supplies RefreshNotificationMessages objects for injection from a single NotificationRepository
 * provider. The provider is resolved on each get call, and the result is passed to the constructor
 * through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshNotificationMessages_Factory implements Factory<RefreshNotificationMessages> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public RefreshNotificationMessages_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public RefreshNotificationMessages get() {
    // Each call resolves the provider and constructs a fresh RefreshNotificationMessages, so
    // callers do not share an instance through this factory.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Captures the provider without resolving it; lookup is deferred to get.
   */
  public static RefreshNotificationMessages_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new RefreshNotificationMessages_Factory(notificationRepositoryProvider);
  }

  public static RefreshNotificationMessages newInstance(
      NotificationRepository notificationRepository) {
    return new RefreshNotificationMessages(notificationRepository);
  }
}
