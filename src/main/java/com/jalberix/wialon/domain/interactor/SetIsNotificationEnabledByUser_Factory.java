/*
 * Builds SetIsNotificationEnabledByUser objects for a Dagger graph. The factory holds a Provider
 * of NotificationRepository, and each get call asks that provider for a repository and passes it
 * to the constructor through newInstance. create wraps a provider into a factory, and newInstance
 * builds directly when the caller already holds the repository.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetIsNotificationEnabledByUser_Factory implements Factory<SetIsNotificationEnabledByUser> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public SetIsNotificationEnabledByUser_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public SetIsNotificationEnabledByUser get() {
    // Queries the provider again on each call instead of caching the repository.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static SetIsNotificationEnabledByUser_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new SetIsNotificationEnabledByUser_Factory(notificationRepositoryProvider);
  }

  public static SetIsNotificationEnabledByUser newInstance(
      NotificationRepository notificationRepository) {
    return new SetIsNotificationEnabledByUser(notificationRepository);
  }
}
