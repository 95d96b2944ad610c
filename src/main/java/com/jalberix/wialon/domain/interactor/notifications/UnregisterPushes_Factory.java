/*
 * Supplies UnregisterPushes objects for injection, resolving a single NotificationRepository
 * provider on each get call and passing the result to the constructor via newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnregisterPushes_Factory implements Factory<UnregisterPushes> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public UnregisterPushes_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public UnregisterPushes get() {
    // Each call constructs a new UnregisterPushes from the provider's current result, so repeated
    // calls return distinct objects.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Stores the provider only; it is not resolved until get runs.
   */
  public static UnregisterPushes_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new UnregisterPushes_Factory(notificationRepositoryProvider);
  }

  public static UnregisterPushes newInstance(NotificationRepository notificationRepository) {
    return new UnregisterPushes(notificationRepository);
  }
}
