/*
 * Provides a GisRepository by resolving a GisLocal, a GisRemote, a SessionLocal and an
 * EventObservable in get() and passing them to RepositoriesModule.provideGisRepository.
 * Construction and create() store references only. Each get() repeats the lookups and the module
 * call because no instance is cached.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.GisRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideGisRepositoryFactory implements Factory<GisRepository> {
  private final RepositoriesModule module;

  /**
   * chProvider supplies the GisLocal and gapProvider below supplies the GisRemote; they feed the
   * gisLocal and gisRemote parameters of provideGisRepository.
   */
  private final Provider<GisLocal> chProvider;

  private final Provider<GisRemote> gapProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideGisRepositoryFactory(RepositoriesModule module,
      Provider<GisLocal> chProvider, Provider<GisRemote> gapProvider,
      Provider<SessionLocal> sessionProvider, Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.chProvider = chProvider;
    this.gapProvider = gapProvider;
    this.sessionProvider = sessionProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public GisRepository get() {
    // Lookups run left to right, chProvider first, and a thrown exception skips the remaining
    // providers and the module call.
    return provideGisRepository(module, chProvider.get(), gapProvider.get(), sessionProvider.get(), eventObservableProvider.get());
  }

  public static RepositoriesModule_ProvideGisRepositoryFactory create(RepositoriesModule module,
      Provider<GisLocal> chProvider, Provider<GisRemote> gapProvider,
      Provider<SessionLocal> sessionProvider, Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideGisRepositoryFactory(module, chProvider, gapProvider, sessionProvider, eventObservableProvider);
  }

  public static GisRepository provideGisRepository(RepositoriesModule module, GisLocal gisLocal,
      GisRemote gisRemote, SessionLocal sessionLocal, EventObservable eventObservable) {
    // checkNotNull rejects a null GisRepository from the module with a NullPointerException and
    // this message.
    return Preconditions.checkNotNull(module.provideGisRepository(gisLocal, gisRemote, sessionLocal, eventObservable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
