/*
 * Supplies an AnalyticsRepository: get() takes an Android Context from the stored Provider and
 * passes it to RepositoriesModule.provideAnalyticsRepository. The static
 * provideAnalyticsRepository does the call for both paths, so code that already holds a Context
 * can use it without a Provider. Nothing is cached, so each get() resolves the Context and calls
 * the module again.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAnalyticsRepositoryFactory implements Factory<AnalyticsRepository> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideAnalyticsRepositoryFactory(RepositoriesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsRepository get() {
    return provideAnalyticsRepository(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideAnalyticsRepositoryFactory create(
      RepositoriesModule module, Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideAnalyticsRepositoryFactory(module, contextProvider);
  }

  public static AnalyticsRepository provideAnalyticsRepository(RepositoriesModule instance,
      Context context) {
    // A null repository from the module throws a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideAnalyticsRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
