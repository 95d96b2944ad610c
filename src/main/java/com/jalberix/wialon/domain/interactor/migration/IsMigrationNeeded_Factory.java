/*
 * Builds IsMigrationNeeded objects for Dagger from a Provider of MigrationRepository. The public
 * constructor and create only store the provider, while get resolves it and calls newInstance.
 */
package com.jalberix.wialon.domain.interactor.migration;

import com.jalberix.wialon.domain.repository.MigrationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsMigrationNeeded_Factory implements Factory<IsMigrationNeeded> {
  private final Provider<MigrationRepository> migrationRepositoryProvider;

  public IsMigrationNeeded_Factory(Provider<MigrationRepository> migrationRepositoryProvider) {
    this.migrationRepositoryProvider = migrationRepositoryProvider;
  }

  @Override
  public IsMigrationNeeded get() {
    // A new IsMigrationNeeded comes back on every call, since this class caches no instance.
    return newInstance(migrationRepositoryProvider.get());
  }

  public static IsMigrationNeeded_Factory create(
      Provider<MigrationRepository> migrationRepositoryProvider) {
    return new IsMigrationNeeded_Factory(migrationRepositoryProvider);
  }

  public static IsMigrationNeeded newInstance(MigrationRepository migrationRepository) {
    return new IsMigrationNeeded(migrationRepository);
  }
}
