/*
 * Supplies UpdatePushes objects for injection from a single NotificationRepository provider. The
 * provider is resolved on each get call and passed to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePushes_Factory implements Factory<UpdatePushes> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public UpdatePushes_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public UpdatePushes get() {
    // A new UpdatePushes is built per call from whatever the provider yields at that moment.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static UpdatePushes_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new UpdatePushes_Factory(notificationRepositoryProvider);
  }

  /**
   * Builds directly from a resolved repository, bypassing the provider.
   */
  public static UpdatePushes newInstance(NotificationRepository notificationRepository) {
    return new UpdatePushes(notificationRepository);
  }
}
