/*
 * Creates ResolveAddress interactors around a GisRepository. The provider stored at construction
 * is resolved on every get(), and the result is handed to a new interactor via newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.GisRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResolveAddress_Factory implements Factory<ResolveAddress> {
  private final Provider<GisRepository> gisRepositoryProvider;

  public ResolveAddress_Factory(Provider<GisRepository> gisRepositoryProvider) {
    this.gisRepositoryProvider = gisRepositoryProvider;
  }

  @Override
  public ResolveAddress get() {
    return newInstance(gisRepositoryProvider.get());
  }

  public static ResolveAddress_Factory create(Provider<GisRepository> gisRepositoryProvider) {
    return new ResolveAddress_Factory(gisRepositoryProvider);
  }

  /**
   * Direct path for a caller that already holds a GisRepository.
   */
  public static ResolveAddress newInstance(GisRepository gisRepository) {
    return new ResolveAddress(gisRepository);
  }
}
