/*
 * Supplies a RemoteCreator by calling DataSourceModule.provideRemoteCreator, which takes no
 * arguments, so this factory holds only the module. Each get() calls the module again; no instance
 * is kept here.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceModule_ProvideRemoteCreatorFactory implements Factory<RemoteCreator> {
  private final DataSourceModule module;

  public DataSourceModule_ProvideRemoteCreatorFactory(DataSourceModule module) {
    this.module = module;
  }

  @Override
  public RemoteCreator get() {
    return provideRemoteCreator(module);
  }

  public static DataSourceModule_ProvideRemoteCreatorFactory create(DataSourceModule module) {
    return new DataSourceModule_ProvideRemoteCreatorFactory(module);
  }

  public static RemoteCreator provideRemoteCreator(DataSourceModule instance) {
    // A null return throws a NullPointerException with this message, so anything built from a
    // RemoteCreator never receives null from this path.
    return Preconditions.checkNotNull(instance.provideRemoteCreator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
