/*
 * Supplies GetNextNotificationMessages objects for injection, resolving one NotificationRepository
 * provider on each get call and passing the result to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNextNotificationMessages_Factory implements Factory<GetNextNotificationMessages> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public GetNextNotificationMessages_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public GetNextNotificationMessages get() {
    // A new GetNextNotificationMessages is constructed on every call, with the provider resolved
    // at that point rather than when the factory was created.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static GetNextNotificationMessages_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new GetNextNotificationMessages_Factory(notificationRepositoryProvider);
  }

  /**
   * Builds directly from a resolved repository, bypassing the provider.
   */
  public static GetNextNotificationMessages newInstance(
      NotificationRepository notificationRepository) {
    return new GetNextNotificationMessages(notificationRepository);
  }
}
