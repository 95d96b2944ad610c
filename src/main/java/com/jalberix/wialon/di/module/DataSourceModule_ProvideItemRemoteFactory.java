/*
 * Supplies the ItemRemote binding from a RemoteCreator. get() resolves rcProvider and hands its
 * value to DataSourceModule.provideItemRemote through the static method, which holds the only null
 * check.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideItemRemoteFactory implements Factory<ItemRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideItemRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public ItemRemote get() {
    // Nothing is cached in this class, so each get() resolves rcProvider again and reaches the
    // module again.
    return provideItemRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideItemRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideItemRemoteFactory(module, rcProvider);
  }

  public static ItemRemote provideItemRemote(DataSourceModule instance, RemoteCreator rc) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideItemRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
