/*
 * Constructs Login objects from a SessionRepository and an AnalyticsRepository, each held behind
 * its own provider. get resolves the session provider and then the analytics provider, and hands
 * both to newInstance. create and the constructor take the providers in that same
 * session-then-analytics order.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Login_Factory implements Factory<Login> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public Login_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public Login get() {
    // Left-to-right evaluation means the analytics provider is never queried if the session
    // provider throws.
    return newInstance(sessionRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static Login_Factory create(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new Login_Factory(sessionRepositoryProvider, analyticsRepositoryProvider);
  }

  public static Login newInstance(SessionRepository sessionRepository,
      AnalyticsRepository analyticsRepository) {
    return new Login(sessionRepository, analyticsRepository);
  }
}
