/*
 * Supplies GetNotificationsTemplates objects for injection from a single NotificationRepository
 * provider. The provider is resolved on each get call, and the result goes to the constructor via
 * newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNotificationsTemplates_Factory implements Factory<GetNotificationsTemplates> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public GetNotificationsTemplates_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GetNotificationsTemplates get() {
    // Each call resolves the provider and returns a freshly constructed GetNotificationsTemplates;
    // this class keeps no instance.
    return newInstance(notificationRepositoryProvider.get());
  }

  /**
   * Stores the provider without resolving it.
   */
  public static GetNotificationsTemplates_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new GetNotificationsTemplates_Factory(notificationRepositoryProvider);
  }

  public static GetNotificationsTemplates newInstance(
      NotificationRepository notificationRepository) {
    return new GetNotificationsTemplates(notificationRepository);
  }
}
