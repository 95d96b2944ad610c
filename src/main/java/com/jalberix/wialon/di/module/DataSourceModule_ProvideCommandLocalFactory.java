/*
 * Yields a CommandLocal by giving DataSourceModule.provideCommandLocal the LocalCreator that
 * lcProvider returns. The instance get() delegates to the static method, which callers that
 * already hold both arguments can use directly.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideCommandLocalFactory implements Factory<CommandLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideCommandLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public CommandLocal get() {
    // Each call gets a fresh LocalCreator from the provider and asks the module again; this class
    // holds no instance.
    return provideCommandLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideCommandLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideCommandLocalFactory(module, lcProvider);
  }

  public static CommandLocal provideCommandLocal(DataSourceModule instance, LocalCreator lc) {
    // A null CommandLocal from the module throws a NullPointerException rather than being
    // returned.
    return Preconditions.checkNotNull(instance.provideCommandLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
