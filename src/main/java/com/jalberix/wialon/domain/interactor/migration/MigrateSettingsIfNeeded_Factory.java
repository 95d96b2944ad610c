/*
 * Builds MigrateSettingsIfNeeded objects for Dagger from three providers, for MigrationRepository,
 * SettingsRepository and AppSettingsRepository. The constructor and create store them unchanged.
 * get resolves all three in one call and passes the results to newInstance, which forwards them to
 * the MigrateSettingsIfNeeded constructor in that same order.
 */
package com.jalberix.wialon.domain.interactor.migration;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.MigrationRepository;
import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrateSettingsIfNeeded_Factory implements Factory<MigrateSettingsIfNeeded> {
  private final Provider<MigrationRepository> migrationRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  public MigrateSettingsIfNeeded_Factory(
      Provider<MigrationRepository> migrationRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    this.migrationRepositoryProvider = migrationRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
  }

  @Override
  public MigrateSettingsIfNeeded get() {
    // Providers are queried left to right: migration, then settings, then app settings. If one
    // throws, the later ones are not queried and no object is built.
    return newInstance(migrationRepositoryProvider.get(), settingsRepositoryProvider.get(), appSettingsRepositoryProvider.get());
  }

  public static MigrateSettingsIfNeeded_Factory create(
      Provider<MigrationRepository> migrationRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppSettingsRepository> appSettingsRepositoryProvider) {
    return new MigrateSettingsIfNeeded_Factory(migrationRepositoryProvider, settingsRepositoryProvider, appSettingsRepositoryProvider);
  }

  /**
   * Passes the three repositories by position to the MigrateSettingsIfNeeded constructor, so
   * reordering parameters here or there changes which repository lands in which slot.
   */
  public static MigrateSettingsIfNeeded newInstance(
      MigrationRepository migrationRepository, SettingsRepository settingsRepository,
      AppSettingsRepository appSettingsRepository) {
    return new MigrateSettingsIfNeeded(migrationRepository, settingsRepository, appSettingsRepository);
  }
}
