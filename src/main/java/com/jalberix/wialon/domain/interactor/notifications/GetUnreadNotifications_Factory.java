/*
 * Supplies GetUnreadNotifications objects for injection, resolving its single
 * NotificationRepository provider on each get call and passing the result to the constructor via
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnreadNotifications_Factory implements Factory<GetUnreadNotifications> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public GetUnreadNotifications_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GetUnreadNotifications get() {
    // Builds a new GetUnreadNotifications per call from the provider's current result; nothing is
    // cached in this class.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static GetUnreadNotifications_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new GetUnreadNotifications_Factory(notificationRepositoryProvider);
  }

  /**
   * Builds directly from a repository the caller already holds.
   */
  public static GetUnreadNotifications newInstance(
      NotificationRepository notificationRepository) {
    return new GetUnreadNotifications(notificationRepository);
  }
}
