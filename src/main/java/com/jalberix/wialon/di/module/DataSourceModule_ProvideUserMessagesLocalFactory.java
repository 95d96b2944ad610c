/*
 * Supplies a UserMessagesLocal: get() pulls a LocalCreator from the stored Provider and passes it
 * to DataSourceModule.provideUserMessagesLocal. The static provideUserMessagesLocal performs the
 * call for both entry points, so code already holding a LocalCreator can use it directly. No
 * result is stored, so every get() resolves the creator and invokes the module once more.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideUserMessagesLocalFactory implements Factory<UserMessagesLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideUserMessagesLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public UserMessagesLocal get() {
    return provideUserMessagesLocal(module, lcProvider.get());
  }

  public static DataSourceModule_ProvideUserMessagesLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideUserMessagesLocalFactory(module, lcProvider);
  }

  public static UserMessagesLocal provideUserMessagesLocal(DataSourceModule instance,
      LocalCreator lc) {
    // A null module result throws a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(instance.provideUserMessagesLocal(lc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
