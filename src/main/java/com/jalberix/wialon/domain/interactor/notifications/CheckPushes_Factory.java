/*
 * Supplies CheckPushes objects to the dependency-injection graph. It holds one javax.inject
 * Provider for each of three repositories. On every get call it resolves each provider and passes
 * the three results to the CheckPushes constructor. The static create method wraps providers in a
 * factory. The static newInstance method builds an instance from repositories that are already
 * resolved, and get delegates to it, so both paths construct the object the same way.
 */
package com.jalberix.wialon.domain.interactor.notifications;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.NotificationRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckPushes_Factory implements Factory<CheckPushes> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public CheckPushes_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public CheckPushes get() {
    // Providers are resolved in constructor-argument order (app settings, session, notification),
    // and a new CheckPushes is built on each call; nothing is cached in this class.
    return newInstance(appSettingsRepositoryProvider.get(), sessionRepositoryProvider.get(), notificationRepositoryProvider.get());
  }

  /**
   * Only stores the providers; none of them is resolved until get is called on the returned
   * factory.
   */
  public static CheckPushes_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new CheckPushes_Factory(appSettingsRepositoryProvider, sessionRepositoryProvider, notificationRepositoryProvider);
  }

  /**
   * Needs no providers, so an instance can be built directly from repositories the caller already
   * holds.
   */
  public static CheckPushes newInstance(AppSettingsRepository appSettingsRepository,
      SessionRepository sessionRepository, NotificationRepository notificationRepository) {
    return new CheckPushes(appSettingsRepository, sessionRepository, notificationRepository);
  }
}
