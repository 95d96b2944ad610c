/*
 * Hands out a new LogoutPresenter on each get() from a factory with no dependencies, and create
 * always returns one shared factory instance.
 */
package com.jalberix.wialon.presentation.settings.logout;

import dagger.internal.Factory;

public final class LogoutPresenter_Factory implements Factory<LogoutPresenter> {
  @Override
  public LogoutPresenter get() {
    return newInstance();
  }

  public static LogoutPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogoutPresenter newInstance() {
    return new LogoutPresenter();
  }

  /**
   * The holder class defers building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final LogoutPresenter_Factory INSTANCE = new LogoutPresenter_Factory();
  }
}
