/*
 * Builds GetReportsSettings instances for Dagger from a provider of ReportsRepository. The
 * provider is held in a final field and read again on every get(), so each call yields a new
 * interactor.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetReportsSettings_Factory implements Factory<GetReportsSettings> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetReportsSettings_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public GetReportsSettings get() {
    return newInstance(reportsRepositoryProvider.get());
  }

  public static GetReportsSettings_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GetReportsSettings_Factory(reportsRepositoryProvider);
  }

  /**
   * Static path that skips the provider when the caller already holds a repository.
   */
  public static GetReportsSettings newInstance(ReportsRepository reportsRepository) {
    return new GetReportsSettings(reportsRepository);
  }
}
