/*
 * Supplies MarkNotificationsRemoved objects for injection, resolving its one
 * NotificationRepository provider on every get call and handing the result to the constructor via
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkNotificationsRemoved_Factory implements Factory<MarkNotificationsRemoved> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public MarkNotificationsRemoved_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public MarkNotificationsRemoved get() {
    // A new MarkNotificationsRemoved is constructed per call from whatever the provider yields
    // then; this class keeps no instance between calls.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static MarkNotificationsRemoved_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new MarkNotificationsRemoved_Factory(notificationRepositoryProvider);
  }

  /**
   * Builds directly from a resolved repository, skipping the provider.
   */
  public static MarkNotificationsRemoved newInstance(
      NotificationRepository notificationRepository) {
    return new MarkNotificationsRemoved(notificationRepository);
  }
}
