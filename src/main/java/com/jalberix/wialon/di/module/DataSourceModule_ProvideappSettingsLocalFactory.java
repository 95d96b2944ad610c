/*
 * Supplies an AppSettingsLocal: get() fetches a LocalCreator from the stored Provider and passes
 * it to DataSourceModule.provideappSettingsLocal, with the lowercase spelling kept as it stands.
 * The static provideappSettingsLocal does the call for both paths, so a caller with a resolved
 * LocalCreator can use it directly. No instance is kept between get() calls.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideappSettingsLocalFactory implements Factory<AppSettingsLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideappSettingsLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public AppSettingsLocal get() {
    return provideappSettingsLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideappSettingsLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideappSettingsLocalFactory(module, lcProvider);
  }

  public static AppSettingsLocal provideappSettingsLocal(DataSourceModule instance, LocalCreator lc) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideappSettingsLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
