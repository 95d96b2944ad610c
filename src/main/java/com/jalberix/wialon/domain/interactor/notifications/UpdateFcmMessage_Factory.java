/*
 * Supplies UpdateFcmMessage objects for injection from one NotificationRepository provider. The
 * provider is resolved on every get call, and the result goes to the constructor through
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateFcmMessage_Factory implements Factory<UpdateFcmMessage> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public UpdateFcmMessage_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public UpdateFcmMessage get() {
    // The provider is resolved per call, and a fresh UpdateFcmMessage is built each time; this
    // class keeps no instance.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static UpdateFcmMessage_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new UpdateFcmMessage_Factory(notificationRepositoryProvider);
  }

  /**
   * Builds directly from an already resolved repository.
   */
  public static UpdateFcmMessage newInstance(NotificationRepository notificationRepository) {
    return new UpdateFcmMessage(notificationRepository);
  }
}
