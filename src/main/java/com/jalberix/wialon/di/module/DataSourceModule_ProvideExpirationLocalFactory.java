/*
 * Provides an ExpirationLocal by handing the LocalCreator from lcProvider to
 * DataSourceModule.provideExpirationLocal. The instance get() and the static method share one
 * route, so the null rule holds for both.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideExpirationLocalFactory implements Factory<ExpirationLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideExpirationLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public ExpirationLocal get() {
    // The LocalCreator is fetched anew on each call and the result is not stored, so each get()
    // reaches the module again.
    return provideExpirationLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideExpirationLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideExpirationLocalFactory(module, lcProvider);
  }

  public static ExpirationLocal provideExpirationLocal(DataSourceModule instance, LocalCreator lc) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideExpirationLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
