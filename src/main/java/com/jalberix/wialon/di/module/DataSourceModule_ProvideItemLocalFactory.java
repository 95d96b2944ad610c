/*
 * Provides ItemLocal by passing the LocalCreator from lcProvider to
 * DataSourceModule.provideItemLocal. The instance get() only forwards to the static method, so
 * both apply the same null rule.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideItemLocalFactory implements Factory<ItemLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideItemLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public ItemLocal get() {
    // No state is kept apart from the module and the provider, so every get() calls both again.
    return provideItemLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideItemLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideItemLocalFactory(module, lcProvider);
  }

  public static ItemLocal provideItemLocal(DataSourceModule instance, LocalCreator lc) {
    // A null ItemLocal from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideItemLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
