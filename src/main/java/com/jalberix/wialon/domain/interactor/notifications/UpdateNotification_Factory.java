/*
 * Supplies UpdateNotification objects for injection, resolving its one NotificationRepository
 * provider on every get call and handing the result to the constructor via newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateNotification_Factory implements Factory<UpdateNotification> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public UpdateNotification_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public UpdateNotification get() {
    // Each call resolves the provider again and returns a newly constructed UpdateNotification, so
    // no instance is shared through this factory.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Wraps the provider without resolving it.
   */
  public static UpdateNotification_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new UpdateNotification_Factory(notificationRepositoryProvider);
  }

  public static UpdateNotification newInstance(NotificationRepository notificationRepository) {
    return new UpdateNotification(notificationRepository);
  }
}
