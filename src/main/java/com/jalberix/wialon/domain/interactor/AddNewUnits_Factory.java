/*
 * Builds AddNewUnits objects around a SessionRepository obtained from a Provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddNewUnits_Factory implements Factory<AddNewUnits> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public AddNewUnits_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public AddNewUnits get() {
    // The repository is fetched each time get() runs, not once in the constructor, so whichever
    // instance the provider returns at that moment is used.
    return newInstance(sessionRepositoryProvider.get());
  }

  public static AddNewUnits_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new AddNewUnits_Factory(sessionRepositoryProvider);
  }

  /**
   * Lets a caller supply the repository directly; get() routes through here so both paths
   * construct alike.
   */
  public static AddNewUnits newInstance(SessionRepository sessionRepository) {
    return new AddNewUnits(sessionRepository);
  }
}
