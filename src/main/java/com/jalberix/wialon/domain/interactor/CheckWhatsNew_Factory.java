/*
 * Builds CheckWhatsNew objects from an AppSettingsRepository and a WhatsNewRepository, each drawn
 * from its own Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.WhatsNewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckWhatsNew_Factory implements Factory<CheckWhatsNew> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<WhatsNewRepository> whatsNewRepositoryProvider;

  public CheckWhatsNew_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<WhatsNewRepository> whatsNewRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.whatsNewRepositoryProvider = whatsNewRepositoryProvider;
  }

  @Override
  public CheckWhatsNew get() {
    // Both providers are read on each call, app settings before what's-new because arguments are
    // evaluated left to right, and passed in the order the CheckWhatsNew constructor declares.
    // Since the two types differ, swapping them would fail to compile rather than misroute a
    // dependency.
    return newInstance(appSettingsRepositoryProvider.get(), whatsNewRepositoryProvider.get());
  }

  public static CheckWhatsNew_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<WhatsNewRepository> whatsNewRepositoryProvider) {
    return new CheckWhatsNew_Factory(appSettingsRepositoryProvider, whatsNewRepositoryProvider);
  }

  /**
   * Single construction point shared by get() and direct callers.
   */
  public static CheckWhatsNew newInstance(AppSettingsRepository appSettingsRepository,
      WhatsNewRepository whatsNewRepository) {
    return new CheckWhatsNew(appSettingsRepository, whatsNewRepository);
  }
}
