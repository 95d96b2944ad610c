/*
 * Builds NotificationEditPresenter instances for the Dagger graph from four providers: delete and
 * update notification actions, geofence lookup and the app navigator. The constructor and create
 * only store the providers, and nothing is resolved until get runs. get asks each provider for a
 * value and hands all four to newInstance, which calls the presenter constructor.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit;

import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences;
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotification;
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationEditPresenter_Factory implements Factory<NotificationEditPresenter> {
  private final Provider<DeleteNotification> deleteNotificationProvider;

  private final Provider<UpdateNotification> updateNotificationProvider;

  private final Provider<GetGeoFences> getGeoFencesProvider;

  private final Provider<AppNavigator> navigatorProvider;

  /**
   * Stores the providers without resolving or null-checking them, so a null provider only fails,
   * with a NullPointerException, when get is called.
   */
  public NotificationEditPresenter_Factory(
      Provider<DeleteNotification> deleteNotificationProvider,
      Provider<UpdateNotification> updateNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider, Provider<AppNavigator> navigatorProvider) {
    this.deleteNotificationProvider = deleteNotificationProvider;
    this.updateNotificationProvider = updateNotificationProvider;
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public NotificationEditPresenter get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order.
    // Each call constructs a new presenter, while whether its dependencies are shared with other
    // objects depends on how each provider is bound.
    return newInstance(
        deleteNotificationProvider.get(),
        updateNotificationProvider.get(),
        getGeoFencesProvider.get(),
        navigatorProvider.get());
  }

  public static NotificationEditPresenter_Factory create(
      Provider<DeleteNotification> deleteNotificationProvider,
      Provider<UpdateNotification> updateNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider, Provider<AppNavigator> navigatorProvider) {
    return new NotificationEditPresenter_Factory(
        deleteNotificationProvider,
        updateNotificationProvider,
        getGeoFencesProvider,
        navigatorProvider);
  }

  public static NotificationEditPresenter newInstance(
      DeleteNotification deleteNotification,
      UpdateNotification updateNotification,
      GetGeoFences getGeoFences, AppNavigator navigator) {
    return new NotificationEditPresenter(
        deleteNotification,
        updateNotification,
        getGeoFences,
        navigator);
  }
}
