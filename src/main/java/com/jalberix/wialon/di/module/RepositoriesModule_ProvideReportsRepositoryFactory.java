/*
 * Provides a ReportsRepository assembled by RepositoriesModule.provideReportsRepository from seven
 * dependencies: the reports remote and local stores, the session store, the geofence, batch and
 * item remotes, and the event stream. Each provider is fixed at construction. Every get() resolves
 * all seven in that order, passes them to the module and rejects a null result. The static
 * provideReportsRepository performs the same call on instances the caller already holds.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideReportsRepositoryFactory
    implements Factory<ReportsRepository> {
  private final RepositoriesModule module;

  /**
   * Provides the ReportsRemote; remoteProvider and localProvider both refer to the reports stores,
   * not to the geofence, batch or item ones below.
   */
  private final Provider<ReportsRemote> remoteProvider;

  private final Provider<ReportsLocal> localProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<GeoFenceRemote> geoFenceRemoteProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  /**
   * Supplies the EventObservable, named observableProvider here rather than
   * eventObservableProvider.
   */
  private final Provider<EventObservable> observableProvider;

  public RepositoriesModule_ProvideReportsRepositoryFactory(
      RepositoriesModule module,
      Provider<ReportsRemote> remoteProvider,
      Provider<ReportsLocal> localProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<EventObservable> observableProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
    this.sessionProvider = sessionProvider;
    this.geoFenceRemoteProvider = geoFenceRemoteProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.observableProvider = observableProvider;
  }

  /**
   * Java evaluates the seven provider calls left to right, so the reports remote comes first and
   * the event stream last, and an exception from one provider leaves the later ones uncalled. If
   * the module returns null, checkNotNull throws a NullPointerException with the fixed message.
   */
  @Override
  public ReportsRepository get() {
    return Preconditions.checkNotNull(
        module.provideReportsRepository(
            remoteProvider.get(),
            localProvider.get(),
            sessionProvider.get(),
            geoFenceRemoteProvider.get(),
            batchRemoteProvider.get(),
            itemRemoteProvider.get(),
            observableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Mirrors the constructor with an identical parameter order and adds no validation.
   */
  public static RepositoriesModule_ProvideReportsRepositoryFactory create(
      RepositoriesModule module,
      Provider<ReportsRemote> remoteProvider,
      Provider<ReportsLocal> localProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<GeoFenceRemote> geoFenceRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<EventObservable> observableProvider) {
    return new RepositoriesModule_ProvideReportsRepositoryFactory(
        module,
        remoteProvider,
        localProvider,
        sessionProvider,
        geoFenceRemoteProvider,
        batchRemoteProvider,
        itemRemoteProvider,
        observableProvider);
  }

  /**
   * Here the session store is the sessionLocal parameter, which sessionProvider feeds in the
   * instance path, and no providers are consulted.
   */
  public static ReportsRepository provideReportsRepository(
      RepositoriesModule instance,
      ReportsRemote remote,
      ReportsLocal local,
      SessionLocal sessionLocal,
      GeoFenceRemote geoFenceRemote,
      BatchRemote batchRemote,
      ItemRemote itemRemote,
      EventObservable observable) {
    return Preconditions.checkNotNull(
        instance.provideReportsRepository(
            remote,
            local,
            sessionLocal,
            geoFenceRemote,
            batchRemote,
            itemRemote,
            observable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
