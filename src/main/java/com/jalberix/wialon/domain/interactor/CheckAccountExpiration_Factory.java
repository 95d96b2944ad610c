/*
 * Builds CheckAccountExpiration objects around an ExpirationInfoRepository obtained from a
 * Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ExpirationInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckAccountExpiration_Factory implements Factory<CheckAccountExpiration> {
  private final Provider<ExpirationInfoRepository> expirationInfoRepositoryProvider;

  public CheckAccountExpiration_Factory(
      Provider<ExpirationInfoRepository> expirationInfoRepositoryProvider) {
    this.expirationInfoRepositoryProvider = expirationInfoRepositoryProvider;
  }

  @Override
  public CheckAccountExpiration get() {
    // The expiration repository is fetched anew on each call, so this factory keeps no reference
    // to a repository and each object gets the provider's current instance.
    return newInstance(expirationInfoRepositoryProvider.get());
  }

  public static CheckAccountExpiration_Factory create(
      Provider<ExpirationInfoRepository> expirationInfoRepositoryProvider) {
    return new CheckAccountExpiration_Factory(expirationInfoRepositoryProvider);
  }

  /**
   * Used both by get() and by callers that already have a repository, so the constructor is
   * reached from one spot only.
   */
  public static CheckAccountExpiration newInstance(
      ExpirationInfoRepository expirationInfoRepository) {
    return new CheckAccountExpiration(expirationInfoRepository);
  }
}
