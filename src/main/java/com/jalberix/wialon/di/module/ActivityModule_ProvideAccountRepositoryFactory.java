/*
 * Supplies an AccountRepository to Dagger by asking ActivityModule to build one from the Activity
 * that contextProvider yields. get() and the static provideAccountRepository run the same call and
 * null check, so code holding only a module and an Activity can use the static form.
 */
package com.jalberix.wialon.di.module;

import android.app.Activity;
import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAccountRepositoryFactory implements Factory<AccountRepository> {
  private final ActivityModule module;

  private final Provider<Activity> contextProvider;

  public ActivityModule_ProvideAccountRepositoryFactory(ActivityModule module,
      Provider<Activity> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountRepository get() {
    // No result is kept in this class, so every get() fetches the Activity again and calls the
    // module method again.
    return provideAccountRepository(module, contextProvider.get());
  }

  public static ActivityModule_ProvideAccountRepositoryFactory create(ActivityModule module,
      Provider<Activity> contextProvider) {
    return new ActivityModule_ProvideAccountRepositoryFactory(module, contextProvider);
  }

  public static AccountRepository provideAccountRepository(ActivityModule instance, Activity context) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // no null repository is injected.
    return Preconditions.checkNotNull(instance.provideAccountRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
