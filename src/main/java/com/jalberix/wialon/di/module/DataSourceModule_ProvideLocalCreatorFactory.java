/*
 * Builds a LocalCreator from the Context that contextProvider yields, using
 * DataSourceModule.provideLocalCreator. LocalCreator is the type that the local-source factories
 * here take from their lcProvider, and get() and the static method share one path and one null
 * check.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideLocalCreatorFactory implements Factory<LocalCreator> {
  private final DataSourceModule module;

  private final Provider<Context> contextProvider;

  public DataSourceModule_ProvideLocalCreatorFactory(DataSourceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalCreator get() {
    // The Context is resolved and the module is called on each get(), since this class stores no
    // LocalCreator.
    return provideLocalCreator(module, contextProvider.get());
  }

  public static DataSourceModule_ProvideLocalCreatorFactory create(DataSourceModule module,
      Provider<Context> contextProvider) {
    return new DataSourceModule_ProvideLocalCreatorFactory(module, contextProvider);
  }

  public static LocalCreator provideLocalCreator(DataSourceModule instance, Context context) {
    // A null LocalCreator from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLocalCreator(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
