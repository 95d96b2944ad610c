/*
 * Supplies MarkNotificationsRemovedExcept objects for injection. A single NotificationRepository
 * provider is resolved on each get call and passed to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkNotificationsRemovedExcept_Factory implements Factory<MarkNotificationsRemovedExcept> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public MarkNotificationsRemovedExcept_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public MarkNotificationsRemovedExcept get() {
    // Resolves the provider at call time and returns a newly built MarkNotificationsRemovedExcept;
    // repeated calls give distinct objects.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Stores the provider only; the repository is not resolved until get runs on the returned
   * factory.
   */
  public static MarkNotificationsRemovedExcept_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new MarkNotificationsRemovedExcept_Factory(notificationRepositoryProvider);
  }

  public static MarkNotificationsRemovedExcept newInstance(
      NotificationRepository notificationRepository) {
    return new MarkNotificationsRemovedExcept(notificationRepository);
  }
}
