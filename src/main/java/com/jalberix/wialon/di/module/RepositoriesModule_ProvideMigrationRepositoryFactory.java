/*
 * Creates a MigrationRepository from a MigrationLocal and a NotificationLocal through
 * RepositoriesModule.provideMigrationRepository. The providers are captured once, at construction
 * or in create. Every get() then resolves both and has the module build the result again.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.domain.repository.MigrationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideMigrationRepositoryFactory
    implements Factory<MigrationRepository> {
  private final RepositoriesModule module;

  private final Provider<MigrationLocal> migrationLocalProvider;

  /**
   * Supplies the NotificationLocal that the module takes second, after the migration store.
   */
  private final Provider<NotificationLocal> notificationLocalProvider;

  public RepositoriesModule_ProvideMigrationRepositoryFactory(
      RepositoriesModule module,
      Provider<MigrationLocal> migrationLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider) {
    this.module = module;
    this.migrationLocalProvider = migrationLocalProvider;
    this.notificationLocalProvider = notificationLocalProvider;
  }

  /**
   * Resolves the migration store before the notification store, following Java's left-to-right
   * order. A null from the module becomes a NullPointerException carrying the fixed message.
   */
  @Override
  public MigrationRepository get() {
    return Preconditions.checkNotNull(
        module.provideMigrationRepository(
            migrationLocalProvider.get(), notificationLocalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideMigrationRepositoryFactory create(
      RepositoriesModule module,
      Provider<MigrationLocal> migrationLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider) {
    return new RepositoriesModule_ProvideMigrationRepositoryFactory(
        module, migrationLocalProvider, notificationLocalProvider);
  }

  /**
   * Takes both stores already resolved, so no provider is called; the null check matches get().
   */
  public static MigrationRepository provideMigrationRepository(
      RepositoriesModule instance,
      MigrationLocal migrationLocal,
      NotificationLocal notificationLocal) {
    return Preconditions.checkNotNull(
        instance.provideMigrationRepository(migrationLocal, notificationLocal),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
