/*
 * Builds NotificationSettingsPresenter objects from nine providers, plus the app navigator and the
 * event subscriber. The interactor providers cover notification templates, enabling and creating
 * notifications, geofences, push checks, the CanCrudNotification check and the current resource
 * measure. get() takes one object from each provider and passes them to newInstance, the only
 * caller of the presenter's constructor. Unlike the other notification presenter factories, this
 * one puts the subscriber last in every parameter list, since newInstance forwards it as the
 * constructor's final argument.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification;
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification;
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps only final provider references, so a single factory can be reused for any number of
 * presenters.
 */
public final class NotificationSettingsPresenter_Factory implements Factory<NotificationSettingsPresenter> {
  private final Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider;

  private final Provider<EnableNotification> enableNotificationProvider;

  private final Provider<CreateNotification> createNotificationProvider;

  private final Provider<GetGeoFences> getGeoFencesProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<CheckPushes> checkPushesProvider;

  private final Provider<CanCrudNotification> canCrudNotificationProvider;

  private final Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * Stores the providers without calling them or checking for null; any problem with a provider
   * shows up only when get() asks it for an object.
   */
  public NotificationSettingsPresenter_Factory(
      Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider,
      Provider<EnableNotification> enableNotificationProvider,
      Provider<CreateNotification> createNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider, Provider<AppNavigator> navigatorProvider,
      Provider<CheckPushes> checkPushesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.getNotificationsTemplatesProvider = getNotificationsTemplatesProvider;
    this.enableNotificationProvider = enableNotificationProvider;
    this.createNotificationProvider = createNotificationProvider;
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.navigatorProvider = navigatorProvider;
    this.checkPushesProvider = checkPushesProvider;
    this.canCrudNotificationProvider = canCrudNotificationProvider;
    this.getCurrentResourceMeasureProvider = getCurrentResourceMeasureProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public NotificationSettingsPresenter get() {
    // Queries the providers left to right, templates first and subscriber last. If one throws,
    // later providers are not asked and no presenter is built. Every successful call returns a new
    // presenter.
    return newInstance(getNotificationsTemplatesProvider.get(), enableNotificationProvider.get(), createNotificationProvider.get(), getGeoFencesProvider.get(), navigatorProvider.get(), checkPushesProvider.get(), canCrudNotificationProvider.get(), getCurrentResourceMeasureProvider.get(), subscriberProvider.get());
  }

  /**
   * Returns a new factory per call, equivalent to the constructor with the same nine providers in
   * the same order.
   */
  public static NotificationSettingsPresenter_Factory create(
      Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider,
      Provider<EnableNotification> enableNotificationProvider,
      Provider<CreateNotification> createNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider, Provider<AppNavigator> navigatorProvider,
      Provider<CheckPushes> checkPushesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new NotificationSettingsPresenter_Factory(getNotificationsTemplatesProvider, enableNotificationProvider, createNotificationProvider, getGeoFencesProvider, navigatorProvider, checkPushesProvider, canCrudNotificationProvider, getCurrentResourceMeasureProvider, subscriberProvider);
  }

  /**
   * Arguments are forwarded positionally to the constructor, so this parameter order, get() and
   * create must all change together if the presenter's dependencies change.
   */
  public static NotificationSettingsPresenter newInstance(
      GetNotificationsTemplates getNotificationsTemplates,
      EnableNotification enableNotification, CreateNotification createNotification,
      GetGeoFences getGeoFences, AppNavigator navigator, CheckPushes checkPushes,
      CanCrudNotification canCrudNotification,
      GetCurrentResourceMeasure getCurrentResourceMeasure, EventSubscriber subscriber) {
    return new NotificationSettingsPresenter(getNotificationsTemplates, enableNotification, createNotification, getGeoFences, navigator, checkPushes, canCrudNotification, getCurrentResourceMeasure, subscriber);
  }
}
