/*
 * Supplies an AppSettingsRepository by resolving an AppSettingsLocal through its Provider and
 * passing it to RepositoriesModule.provideAppSettingsRepository. AppSettingsLocal is the type that
 * DataSourceModule_ProvideappSettingsLocalFactory yields, so a repository request here reaches
 * down to a LocalCreator through that chain when the graph wires them together. No result is kept,
 * so each get() repeats the whole chain.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppSettingsRepositoryFactory implements Factory<AppSettingsRepository> {
  private final RepositoriesModule module;

  /**
   * The Provider is queried on every get(), so the caching of AppSettingsLocal is decided by
   * whatever Provider create was given.
   */
  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  public RepositoriesModule_ProvideAppSettingsRepositoryFactory(RepositoriesModule module,
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    this.module = module;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
  }

  @Override
  public AppSettingsRepository get() {
    return provideAppSettingsRepository(module, appSettingsLocalProvider.get());
  }

  public static RepositoriesModule_ProvideAppSettingsRepositoryFactory create(
      RepositoriesModule module, Provider<AppSettingsLocal> appSettingsLocalProvider) {
    return new RepositoriesModule_ProvideAppSettingsRepositoryFactory(module, appSettingsLocalProvider);
  }

  public static AppSettingsRepository provideAppSettingsRepository(RepositoriesModule instance,
      AppSettingsLocal appSettingsLocal) {
    // If the module returns null, this throws a NullPointerException with the message, so
    // dependents never receive a null repository.
    return Preconditions.checkNotNull(instance.provideAppSettingsRepository(appSettingsLocal), "Cannot return null from a non-@Nullable @Provides method");
  }
}
