/*
 * Builds AnalyticsPostEvent objects around an AnalyticsRepository taken from a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsPostEvent_Factory implements Factory<AnalyticsPostEvent> {
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public AnalyticsPostEvent_Factory(Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public AnalyticsPostEvent get() {
    // The provider is read on every call rather than stored as a value, so each new
    // AnalyticsPostEvent gets whatever repository the provider returns then.
    return newInstance(analyticsRepositoryProvider.get());
  }

  public static AnalyticsPostEvent_Factory create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new AnalyticsPostEvent_Factory(analyticsRepositoryProvider);
  }

  /**
   * Direct construction path that get() also uses, keeping both ways of building identical.
   */
  public static AnalyticsPostEvent newInstance(AnalyticsRepository analyticsRepository) {
    return new AnalyticsPostEvent(analyticsRepository);
  }
}
