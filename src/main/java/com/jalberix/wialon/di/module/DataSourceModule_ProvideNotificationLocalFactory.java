/*
 * Supplies a NotificationLocal to the injection graph: get() pulls a LocalCreator from the stored
 * Provider and passes it to DataSourceModule.provideNotificationLocal. The static
 * provideNotificationLocal is the shared path, so code that already holds a LocalCreator can call
 * it without going through a Provider. Nothing is cached here, so each get() resolves the
 * LocalCreator again and calls the module again.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideNotificationLocalFactory implements Factory<NotificationLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideNotificationLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public NotificationLocal get() {
    return provideNotificationLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideNotificationLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideNotificationLocalFactory(module, lcProvider);
  }

  public static NotificationLocal provideNotificationLocal(DataSourceModule instance,
      LocalCreator lc) {
    // If the module returns null, this throws a NullPointerException carrying the message, so a
    // null never reaches the injection site.
    return Preconditions.checkNotNull(instance.provideNotificationLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
