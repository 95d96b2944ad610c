/*
 * Builds an ItemRepository by resolving four collaborators from their providers and passing them
 * to RepositoriesModule.provideItemRepository. The constructor or create stores the module and the
 * providers. Each later get() pulls one instance from every provider and asks the module for a new
 * result, and this class keeps no cache. The static provideItemRepository serves callers that
 * already hold the four instances, and both paths reject a null result.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideItemRepositoryFactory
    implements Factory<ItemRepository> {
  /**
   * Module whose provideItemRepository does the real construction; this class only gathers its
   * arguments.
   */
  private final RepositoriesModule module;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideItemRepositoryFactory(
      RepositoriesModule module,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Java evaluates the provider calls left to right, so item local is resolved before item remote,
   * session and events. If the module returns null, checkNotNull throws a NullPointerException
   * with the message, so null never reaches the injection site.
   */
  @Override
  public ItemRepository get() {
    return Preconditions.checkNotNull(
        module.provideItemRepository(
            itemLocalProvider.get(),
            itemRemoteProvider.get(),
            sessionLocalProvider.get(),
            eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideItemRepositoryFactory create(
      RepositoriesModule module,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideItemRepositoryFactory(
        module,
        itemLocalProvider,
        itemRemoteProvider,
        sessionLocalProvider,
        eventObservableProvider);
  }

  public static ItemRepository provideItemRepository(
      RepositoriesModule instance,
      ItemLocal itemLocal,
      ItemRemote itemRemote,
      SessionLocal sessionLocal,
      EventObservable eventObservable) {
    return Preconditions.checkNotNull(
        instance.provideItemRepository(itemLocal, itemRemote, sessionLocal, eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
