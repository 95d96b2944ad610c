/*
 * Creates NotificationDetailsPresenter instances from three providers: the event subscriber, the
 * app navigator and the intent navigator. get() pulls one object from each provider, in that
 * order, and passes them to newInstance, which calls the presenter's constructor. create builds
 * the factory from the same three providers.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetails;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationDetailsPresenter_Factory implements Factory<NotificationDetailsPresenter> {
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  public NotificationDetailsPresenter_Factory(Provider<EventSubscriber> subscriberProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<IntentNavigator> intentNavigatorProvider) {
    this.subscriberProvider = subscriberProvider;
    this.navigatorProvider = navigatorProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
  }

  @Override
  public NotificationDetailsPresenter get() {
    // Each call gives a new presenter. A null provider stored by the constructor fails here with a
    // NullPointerException rather than at construction.
    return newInstance(subscriberProvider.get(), navigatorProvider.get(), intentNavigatorProvider.get());
  }

  public static NotificationDetailsPresenter_Factory create(
      Provider<EventSubscriber> subscriberProvider, Provider<AppNavigator> navigatorProvider,
      Provider<IntentNavigator> intentNavigatorProvider) {
    return new NotificationDetailsPresenter_Factory(subscriberProvider, navigatorProvider, intentNavigatorProvider);
  }

  /**
   * Usable without providers when the three objects are already at hand.
   */
  public static NotificationDetailsPresenter newInstance(EventSubscriber subscriber,
      AppNavigator navigator, IntentNavigator intentNavigator) {
    return new NotificationDetailsPresenter(subscriber, navigator, intentNavigator);
  }
}
