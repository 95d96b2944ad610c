/*
 * Supplies RegisterPushes objects for injection. Its one NotificationRepository provider is
 * resolved on every get call and handed to the constructor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPushes_Factory implements Factory<RegisterPushes> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public RegisterPushes_Factory(Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public RegisterPushes get() {
    // Resolves the provider at call time and returns a new RegisterPushes each time; nothing is
    // cached here.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static RegisterPushes_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new RegisterPushes_Factory(notificationRepositoryProvider);
  }

  /**
   * Lets callers holding a resolved repository build an instance without a provider.
   */
  public static RegisterPushes newInstance(NotificationRepository notificationRepository) {
    return new RegisterPushes(notificationRepository);
  }
}
