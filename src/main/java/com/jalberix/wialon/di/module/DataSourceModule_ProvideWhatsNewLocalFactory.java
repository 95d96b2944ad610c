/*
 * Supplies a WhatsNewLocal by taking a LocalCreator from its Provider and handing it to
 * DataSourceModule.provideWhatsNewLocal. get() and the static provideWhatsNewLocal share that
 * module call, and the static form takes a LocalCreator that is already resolved. Nothing is
 * cached, so each get() repeats the lookup and the call.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideWhatsNewLocalFactory implements Factory<WhatsNewLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideWhatsNewLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public WhatsNewLocal get() {
    return provideWhatsNewLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideWhatsNewLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideWhatsNewLocalFactory(module, lcProvider);
  }

  public static WhatsNewLocal provideWhatsNewLocal(DataSourceModule instance, LocalCreator lc) {
    // When the module returns null, this throws a NullPointerException with the message instead.
    return Preconditions.checkNotNull(instance.provideWhatsNewLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
