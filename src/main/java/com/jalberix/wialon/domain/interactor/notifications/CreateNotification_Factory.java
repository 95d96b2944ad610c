/*
 * Supplies CreateNotification objects for injection from a single Provider of
 * NotificationRepository, which is resolved on each get call and passed to the constructor through
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateNotification_Factory implements Factory<CreateNotification> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public CreateNotification_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public CreateNotification get() {
    // Each call resolves the provider again and constructs a new CreateNotification, so callers
    // never share an instance through this factory.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Wraps the provider without resolving it.
   */
  public static CreateNotification_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new CreateNotification_Factory(notificationRepositoryProvider);
  }

  public static CreateNotification newInstance(NotificationRepository notificationRepository) {
    return new CreateNotification(notificationRepository);
  }
}
