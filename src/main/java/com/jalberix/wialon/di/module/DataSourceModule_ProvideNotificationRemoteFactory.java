/*
 * Supplies a NotificationRemote by asking the stored Provider for a RemoteCreator and passing it
 * to DataSourceModule.provideNotificationRemote. Both get() and the static
 * provideNotificationRemote end in the same module call. The static form takes a RemoteCreator
 * that is already resolved. Nothing is cached, so every get() repeats both the Provider lookup and
 * the module call.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideNotificationRemoteFactory implements Factory<NotificationRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideNotificationRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public NotificationRemote get() {
    return provideNotificationRemote(module, rcProvider.get());
  }

  public static DataSourceModule_ProvideNotificationRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideNotificationRemoteFactory(module, rcProvider);
  }

  public static NotificationRemote provideNotificationRemote(DataSourceModule instance,
      RemoteCreator rc) {
    // A null from the module becomes a NullPointerException with this message rather than an
    // injected null.
    return Preconditions.checkNotNull(instance.provideNotificationRemote(rc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
