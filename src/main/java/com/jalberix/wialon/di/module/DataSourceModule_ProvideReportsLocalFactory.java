/*
 * Supplies a ReportsLocal: get() resolves a LocalCreator from its Provider and hands it to
 * DataSourceModule.provideReportsLocal. The static provideReportsLocal carries the actual call, so
 * callers holding a LocalCreator can skip the Provider. This factory stores no result, so repeated
 * get() calls repeat both the lookup and the module call.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideReportsLocalFactory implements Factory<ReportsLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideReportsLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public ReportsLocal get() {
    return provideReportsLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideReportsLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideReportsLocalFactory(module, lcProvider);
  }

  public static ReportsLocal provideReportsLocal(DataSourceModule instance, LocalCreator lc) {
    // A null from the module throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideReportsLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
