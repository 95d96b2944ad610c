/*
 * Assembles PostInitialization interactors from three repositories (session, batch and analytics),
 * each supplied by a separate provider stored at construction. Each get() resolves all three and
 * passes them in that order to newInstance, which hands them by position to the constructor.
 * Nothing is cached, so each call gives a distinct interactor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostInitialization_Factory implements Factory<PostInitialization> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<BatchRepository> batchRepositoryProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public PostInitialization_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.batchRepositoryProvider = batchRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  /**
   * Arguments are evaluated left to right, so if the batch provider throws, the analytics provider
   * is never asked and no interactor is built.
   */
  @Override
  public PostInitialization get() {
    return newInstance(sessionRepositoryProvider.get(), batchRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static PostInitialization_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new PostInitialization_Factory(sessionRepositoryProvider, batchRepositoryProvider, analyticsRepositoryProvider);
  }

  /**
   * The three parameter types are distinct, so a call with the arguments in the wrong order would
   * not compile.
   */
  public static PostInitialization newInstance(SessionRepository sessionRepository,
      BatchRepository batchRepository, AnalyticsRepository analyticsRepository) {
    return new PostInitialization(sessionRepository, batchRepository, analyticsRepository);
  }
}
