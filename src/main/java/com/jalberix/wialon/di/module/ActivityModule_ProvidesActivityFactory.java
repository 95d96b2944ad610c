/*
 * Hands Dagger the Activity held by ActivityModule. There is no other dependency, so get() only
 * forwards to the module through the static providesActivity.
 */
package com.jalberix.wialon.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvidesActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return providesActivity(module);
  }

  public static ActivityModule_ProvidesActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvidesActivityFactory(module);
  }

  public static Activity providesActivity(ActivityModule instance) {
    // A null Activity from the module throws a NullPointerException here and never reaches the
    // injected class.
    return Preconditions.checkNotNull(instance.providesActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
