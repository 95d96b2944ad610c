/*
 * Supplies an ExpirationInfoRepository by resolving a SessionLocal, an ExpirationLocal, an
 * ExpirationRemote and an EventObservable and passing them to
 * RepositoriesModule.provideExpirationMessageRepository. References are stored at construction or
 * through create(), and resolution happens only in get(). Because no result is cached, get()
 * repeats the resolution and the module call every time. The static
 * provideExpirationMessageRepository serves callers that already hold the four dependencies and
 * guards against a null module result.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideExpirationMessageRepositoryFactory implements Factory<ExpirationInfoRepository> {
  private final RepositoriesModule module;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<ExpirationLocal> expirationLocalProvider;

  private final Provider<ExpirationRemote> expirationRemoteProvider;

  /**
   * EventObservable is also a dependency of the auth, batch, geofence and GIS repository factories
   * in this package, each of which receives it through its own provider field.
   */
  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideExpirationMessageRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<ExpirationLocal> expirationLocalProvider,
      Provider<ExpirationRemote> expirationRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.sessionLocalProvider = sessionLocalProvider;
    this.expirationLocalProvider = expirationLocalProvider;
    this.expirationRemoteProvider = expirationRemoteProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public ExpirationInfoRepository get() {
    // Providers are asked in declaration order, session first and eventObservable last, matching
    // the parameter order of the module method.
    return provideExpirationMessageRepository(module, sessionLocalProvider.get(), expirationLocalProvider.get(), expirationRemoteProvider.get(), eventObservableProvider.get());
  }

  /**
   * Static alternative to the constructor with identical parameters; returns a new factory on each
   * call.
   */
  public static RepositoriesModule_ProvideExpirationMessageRepositoryFactory create(
      RepositoriesModule module, Provider<SessionLocal> sessionLocalProvider,
      Provider<ExpirationLocal> expirationLocalProvider,
      Provider<ExpirationRemote> expirationRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideExpirationMessageRepositoryFactory(module, sessionLocalProvider, expirationLocalProvider, expirationRemoteProvider, eventObservableProvider);
  }

  public static ExpirationInfoRepository provideExpirationMessageRepository(
      RepositoriesModule module, SessionLocal sessionLocal, ExpirationLocal expirationLocal,
      ExpirationRemote expirationRemote, EventObservable eventObservable) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(module.provideExpirationMessageRepository(sessionLocal, expirationLocal, expirationRemote, eventObservable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
