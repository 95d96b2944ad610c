/*
 * Supplies NotificationDetailsMapPresenter instances, which need no dependencies, so one shared
 * factory serves all callers.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetailsmap;

import dagger.internal.Factory;

public final class NotificationDetailsMapPresenter_Factory implements Factory<NotificationDetailsMapPresenter> {
  @Override
  public NotificationDetailsMapPresenter get() {
    return newInstance();
  }

  public static NotificationDetailsMapPresenter_Factory create() {
    // The shared factory is created on first access to InstanceHolder, under the JVM's
    // class-initialisation rules; get() still returns a new presenter on every call.
    return InstanceHolder.INSTANCE;
  }

  public static NotificationDetailsMapPresenter newInstance() {
    return new NotificationDetailsMapPresenter();
  }

  private static final class InstanceHolder {
    private static final NotificationDetailsMapPresenter_Factory INSTANCE = new NotificationDetailsMapPresenter_Factory();
  }
}
