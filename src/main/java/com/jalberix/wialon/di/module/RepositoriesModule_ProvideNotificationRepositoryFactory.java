/*
 * Builds a NotificationRepository from six collaborators: the notification remote and local
 * stores, the item remote, the session local store, app settings and the event stream.
 * Construction lives in RepositoriesModule.provideNotificationRepository. This class stores one
 * provider per argument, and on each get() it resolves them all and calls the module once. The
 * static provideNotificationRepository makes the same call with arguments already at hand, and
 * both paths throw when the module yields null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideNotificationRepositoryFactory
    implements Factory<NotificationRepository> {
  private final RepositoriesModule module;

  /**
   * Provides the NotificationRemote, which the module takes first; the field is called
   * remoteProvider, not notificationRemoteProvider.
   */
  private final Provider<NotificationRemote> remoteProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  /**
   * Provides the SessionLocal, although the field is named sessionProvider rather than after its
   * type.
   */
  private final Provider<SessionLocal> sessionProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<NotificationLocal> notificationLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideNotificationRepositoryFactory(
      RepositoriesModule module,
      Provider<NotificationRemote> remoteProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionProvider = sessionProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.notificationLocalProvider = notificationLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Argument order follows the module's signature: notification remote, item remote, session, app
   * settings, notification local, then events. Each provider is called once per get(), left to
   * right, and a null result raises a NullPointerException with the fixed message.
   */
  @Override
  public NotificationRepository get() {
    return Preconditions.checkNotNull(
        module.provideNotificationRepository(
            remoteProvider.get(),
            itemRemoteProvider.get(),
            sessionProvider.get(),
            appSettingsLocalProvider.get(),
            notificationLocalProvider.get(),
            eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the constructor with the same parameter order and performs no checks of its own, so a
   * null provider surfaces only at get().
   */
  public static RepositoriesModule_ProvideNotificationRepositoryFactory create(
      RepositoriesModule module,
      Provider<NotificationRemote> remoteProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideNotificationRepositoryFactory(
        module,
        remoteProvider,
        itemRemoteProvider,
        sessionProvider,
        appSettingsLocalProvider,
        notificationLocalProvider,
        eventObservableProvider);
  }

  /**
   * Bypasses the providers; sessionLocal here is the value that the instance form gets from
   * sessionProvider.
   */
  public static NotificationRepository provideNotificationRepository(
      RepositoriesModule instance,
      NotificationRemote remote,
      ItemRemote itemRemote,
      SessionLocal sessionLocal,
      AppSettingsLocal appSettingsLocal,
      NotificationLocal notificationLocal,
      EventObservable eventObservable) {
    return Preconditions.checkNotNull(
        instance.provideNotificationRepository(
            remote,
            itemRemote,
            sessionLocal,
            appSettingsLocal,
            notificationLocal,
            eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
