/*
 * Produces a WhatsNewRepository by giving a WhatsNewLocal from its provider to
 * RepositoriesModule.whatsNewRepository. get() fetches that value and defers to the static helper,
 * which holds the only call into the module.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.domain.repository.WhatsNewRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_WhatsNewRepositoryFactory implements Factory<WhatsNewRepository> {
  private final RepositoriesModule module;

  private final Provider<WhatsNewLocal> whatsNewLocalProvider;

  public RepositoriesModule_WhatsNewRepositoryFactory(RepositoriesModule module,
      Provider<WhatsNewLocal> whatsNewLocalProvider) {
    this.module = module;
    this.whatsNewLocalProvider = whatsNewLocalProvider;
  }

  @Override
  public WhatsNewRepository get() {
    // The provider is queried on each call, so this class stores no repository between calls.
    return whatsNewRepository(module, whatsNewLocalProvider.get());
  }

  public static RepositoriesModule_WhatsNewRepositoryFactory create(RepositoriesModule module,
      Provider<WhatsNewLocal> whatsNewLocalProvider) {
    return new RepositoriesModule_WhatsNewRepositoryFactory(module, whatsNewLocalProvider);
  }

  public static WhatsNewRepository whatsNewRepository(RepositoriesModule instance,
      WhatsNewLocal whatsNewLocal) {
    // A null from the module method raises an exception with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.whatsNewRepository(whatsNewLocal), "Cannot return null from a non-@Nullable @Provides method");
  }
}
