/*
 * Supplies a PeriodicWorker, the type that the item-state factory's workerProvider expects, by
 * calling the no-argument RepositoriesModule.providePeriodicWorker.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.updater.PeriodicWorker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvidePeriodicWorkerFactory
    implements Factory<PeriodicWorker> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvidePeriodicWorkerFactory(RepositoriesModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here: every call asks the module again, and a null return raises a
   * NullPointerException with the fixed message.
   */
  @Override
  public PeriodicWorker get() {
    return Preconditions.checkNotNull(
        module.providePeriodicWorker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvidePeriodicWorkerFactory create(RepositoriesModule module) {
    return new RepositoriesModule_ProvidePeriodicWorkerFactory(module);
  }

  /**
   * Makes the same null-checked call with the module given directly.
   */
  public static PeriodicWorker providePeriodicWorker(RepositoriesModule instance) {
    return Preconditions.checkNotNull(
        instance.providePeriodicWorker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
