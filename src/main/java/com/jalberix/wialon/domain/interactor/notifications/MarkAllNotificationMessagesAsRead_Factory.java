/*
 * Supplies MarkAllNotificationMessagesAsRead objects for injection from one NotificationRepository
 * provider. The provider is resolved on every get call, and the resulting repository is handed to
 * the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkAllNotificationMessagesAsRead_Factory implements Factory<MarkAllNotificationMessagesAsRead> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public MarkAllNotificationMessagesAsRead_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public MarkAllNotificationMessagesAsRead get() {
    // Each call resolves the provider again and constructs a new
    // MarkAllNotificationMessagesAsRead, so no instance is shared through this factory.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Wraps the provider without resolving it, deferring repository lookup until get is called.
   */
  public static MarkAllNotificationMessagesAsRead_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new MarkAllNotificationMessagesAsRead_Factory(notificationRepositoryProvider);
  }

  public static MarkAllNotificationMessagesAsRead newInstance(
      NotificationRepository notificationRepository) {
    return new MarkAllNotificationMessagesAsRead(notificationRepository);
  }
}
