/*
 * Produces a SettingsRepository through RepositoriesModule.provideSettingsRepository from an
 * Android Context, the session and app-settings stores, the event stream and the batch remote. The
 * constructor or create stores the providers. Each get() resolves all five and asks the module for
 * a fresh result, rejecting null. The static provideSettingsRepository covers callers that already
 * hold the five values.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideSettingsRepositoryFactory
    implements Factory<SettingsRepository> {
  private final RepositoriesModule module;

  /**
   * Supplies the Context, which is the module's first argument; which Context arrives depends on
   * the binding behind this provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<EventObservable> observableProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  public RepositoriesModule_ProvideSettingsRepositoryFactory(
      RepositoriesModule module,
      Provider<Context> contextProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<EventObservable> observableProvider,
      Provider<BatchRemote> batchRemoteProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.observableProvider = observableProvider;
    this.batchRemoteProvider = batchRemoteProvider;
  }

  /**
   * Resolves context, session, app settings, events and batch remote in that order, with one get()
   * each. It then throws a NullPointerException with the fixed message if the module returns null.
   */
  @Override
  public SettingsRepository get() {
    return Preconditions.checkNotNull(
        module.provideSettingsRepository(
            contextProvider.get(),
            sessionLocalProvider.get(),
            appSettingsLocalProvider.get(),
            observableProvider.get(),
            batchRemoteProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Uses the same parameter order as the constructor and adds no checks.
   */
  public static RepositoriesModule_ProvideSettingsRepositoryFactory create(
      RepositoriesModule module,
      Provider<Context> contextProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<EventObservable> observableProvider,
      Provider<BatchRemote> batchRemoteProvider) {
    return new RepositoriesModule_ProvideSettingsRepositoryFactory(
        module,
        contextProvider,
        sessionLocalProvider,
        appSettingsLocalProvider,
        observableProvider,
        batchRemoteProvider);
  }

  /**
   * In this instance-based form, the Context and the other values pass straight through without
   * any provider call.
   */
  public static SettingsRepository provideSettingsRepository(
      RepositoriesModule instance,
      Context context,
      SessionLocal sessionLocal,
      AppSettingsLocal appSettingsLocal,
      EventObservable observable,
      BatchRemote batchRemote) {
    return Preconditions.checkNotNull(
        instance.provideSettingsRepository(
            context, sessionLocal, appSettingsLocal, observable, batchRemote),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
