/*
 * Supplies the MigrationLocal binding. get() takes the LocalCreator from lcProvider and passes it
 * with DataSourceModule to provideMigrationLocal, through a static method that carries the only
 * null check for both routes.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideMigrationLocalFactory implements Factory<MigrationLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideMigrationLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public MigrationLocal get() {
    // No result is stored here, so every get() reads lcProvider and calls the module again.
    return provideMigrationLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideMigrationLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideMigrationLocalFactory(module, lcProvider);
  }

  public static MigrationLocal provideMigrationLocal(DataSourceModule instance, LocalCreator lc) {
    // A null MigrationLocal from the module throws a NullPointerException with this message
    // instead of being injected.
    return Preconditions.checkNotNull(instance.provideMigrationLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
