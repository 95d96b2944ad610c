/*
 * Supplies a SessionLocal: get() takes a LocalCreator from the stored Provider and passes it to
 * DataSourceModule.provideSessionLocal. The static provideSessionLocal holds the call itself, so a
 * caller that already has a LocalCreator needs no Provider. Since nothing is cached, every get()
 * resolves the LocalCreator and calls the module anew.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSessionLocalFactory implements Factory<SessionLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideSessionLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public SessionLocal get() {
    return provideSessionLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideSessionLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideSessionLocalFactory(module, lcProvider);
  }

  public static SessionLocal provideSessionLocal(DataSourceModule instance, LocalCreator lc) {
    // If the module yields null, a NullPointerException with this message is thrown in place of a
    // return.
    return Preconditions.checkNotNull(instance.provideSessionLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
