/*
 * Hands out the MapLayersRepository made by RepositoriesModule.provideMapLayersRepository, which
 * takes no arguments, so this factory needs only the module itself.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.repository.MapLayersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideMapLayersRepositoryFactory
    implements Factory<MapLayersRepository> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideMapLayersRepositoryFactory(RepositoriesModule module) {
    this.module = module;
  }

  /**
   * Asks the module anew on every call and throws a NullPointerException with the fixed message if
   * it returns null.
   */
  @Override
  public MapLayersRepository get() {
    return Preconditions.checkNotNull(
        module.provideMapLayersRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideMapLayersRepositoryFactory create(
      RepositoriesModule module) {
    return new RepositoriesModule_ProvideMapLayersRepositoryFactory(module);
  }

  /**
   * Makes the same null-checked call for a caller that holds the module directly.
   */
  public static MapLayersRepository provideMapLayersRepository(RepositoriesModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMapLayersRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
