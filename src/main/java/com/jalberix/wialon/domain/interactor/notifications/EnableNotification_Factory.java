/*
 * Supplies EnableNotification objects for injection, holding one NotificationRepository provider
 * that is resolved on every get call and passed to the constructor via newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnableNotification_Factory implements Factory<EnableNotification> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public EnableNotification_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public EnableNotification get() {
    // Resolves the provider at call time rather than at construction, so each call yields a new
    // EnableNotification built from the provider's current result.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static EnableNotification_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // Stores the provider only; nothing is resolved yet.
    return new EnableNotification_Factory(notificationRepositoryProvider);
  }

  public static EnableNotification newInstance(NotificationRepository notificationRepository) {
    return new EnableNotification(notificationRepository);
  }
}
