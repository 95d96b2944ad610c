/*
 * Supplies an IntentNavigator by calling NavigatorModule.provideIntentNavigator with no arguments,
 * so only the module is held. Each get() repeats the module call, since this factory keeps no
 * instance.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorModule_ProvideIntentNavigatorFactory implements Factory<IntentNavigator> {
  private final NavigatorModule module;

  public NavigatorModule_ProvideIntentNavigatorFactory(NavigatorModule module) {
    this.module = module;
  }

  @Override
  public IntentNavigator get() {
    return provideIntentNavigator(module);
  }

  public static NavigatorModule_ProvideIntentNavigatorFactory create(NavigatorModule module) {
    return new NavigatorModule_ProvideIntentNavigatorFactory(module);
  }

  public static IntentNavigator provideIntentNavigator(NavigatorModule instance) {
    // If the module returns null, a NullPointerException with this message is thrown, so no caller
    // receives null from this path.
    return Preconditions.checkNotNull(instance.provideIntentNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
