/*
 * Supplies DeleteNotification objects for injection by resolving its one NotificationRepository
 * provider on every get call and handing the result to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteNotification_Factory implements Factory<DeleteNotification> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public DeleteNotification_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public DeleteNotification get() {
    // A fresh DeleteNotification is built per call; whether the repository itself is shared
    // depends on the provider it was given.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static DeleteNotification_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new DeleteNotification_Factory(notificationRepositoryProvider);
  }

  /**
   * Builds directly from an already resolved repository, skipping the provider.
   */
  public static DeleteNotification newInstance(NotificationRepository notificationRepository) {
    return new DeleteNotification(notificationRepository);
  }
}
