/*
 * Builds NotificationPresenter objects for Dagger's injection graph from eleven javax.inject
 * Providers: one event subscriber, one app navigator, and nine notification and server-time
 * interactors. The providers are stored once at construction. Every call to get() asks each
 * provider for an instance and hands the results to newInstance, which is the only place the
 * presenter's constructor is called. The static create method is another way to build the factory.
 * Code that already holds the eleven dependencies can call newInstance directly.
 */
package com.jalberix.wialon.presentation.notifications;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead;
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemoved;
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemovedExcept;
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no state besides the eleven final provider references, so one factory can serve any number
 * of get() calls. Whether those calls share dependency instances depends entirely on how each
 * provider behaves.
 */
public final class NotificationPresenter_Factory implements Factory<NotificationPresenter> {
  /**
   * Each provider field is resolved lazily: nothing is asked of any provider until get() runs, so
   * a provider that cannot yet supply its object only fails when a presenter is requested.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<RefreshNotificationMessages> refreshNotificationMessagesProvider;

  private final Provider<GetNextNotificationMessages> getNextNotificationMessagesProvider;

  private final Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider;

  private final Provider<GetAllNotificationNames> getAllNotificationNamesProvider;

  private final Provider<GetNewNotificationMessages> getNewNotificationMessagesProvider;

  private final Provider<MarkAllNotificationMessagesAsRead>
      markAllNotificationMessagesAsReadProvider;

  private final Provider<MarkNotificationsRemoved> markNotificationsRemovedProvider;

  private final Provider<MarkNotificationsRemovedExcept> markNotificationsRemovedExceptProvider;

  private final Provider<GetUnreadNotificationNames> getUnreadNotificationNamesProvider;

  /**
   * Performs no null checks; a null provider is accepted here and only surfaces as a
   * NullPointerException when get() later calls it.
   */
  public NotificationPresenter_Factory(Provider<EventSubscriber> subscriberProvider,
      Provider<AppNavigator> navigatorProvider,
      Provider<RefreshNotificationMessages> refreshNotificationMessagesProvider,
      Provider<GetNextNotificationMessages> getNextNotificationMessagesProvider,
      Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider,
      Provider<GetAllNotificationNames> getAllNotificationNamesProvider,
      Provider<GetNewNotificationMessages> getNewNotificationMessagesProvider,
      Provider<MarkAllNotificationMessagesAsRead> markAllNotificationMessagesAsReadProvider,
      Provider<MarkNotificationsRemoved> markNotificationsRemovedProvider,
      Provider<MarkNotificationsRemovedExcept> markNotificationsRemovedExceptProvider,
      Provider<GetUnreadNotificationNames> getUnreadNotificationNamesProvider) {
    this.subscriberProvider = subscriberProvider;
    this.navigatorProvider = navigatorProvider;
    this.refreshNotificationMessagesProvider = refreshNotificationMessagesProvider;
    this.getNextNotificationMessagesProvider = getNextNotificationMessagesProvider;
    this.getServerTimeWithZoneProvider = getServerTimeWithZoneProvider;
    this.getAllNotificationNamesProvider = getAllNotificationNamesProvider;
    this.getNewNotificationMessagesProvider = getNewNotificationMessagesProvider;
    this.markAllNotificationMessagesAsReadProvider = markAllNotificationMessagesAsReadProvider;
    this.markNotificationsRemovedProvider = markNotificationsRemovedProvider;
    this.markNotificationsRemovedExceptProvider = markNotificationsRemovedExceptProvider;
    this.getUnreadNotificationNamesProvider = getUnreadNotificationNamesProvider;
  }

  @Override
  public NotificationPresenter get() {
    // Asks the providers in the order of the constructor's parameters, subscriber first and
    // getUnreadNotificationNames last. If one provider throws, the ones after it are not queried
    // and no presenter is made. Each successful call yields a fresh NotificationPresenter.
    return newInstance(subscriberProvider.get(), navigatorProvider.get(), refreshNotificationMessagesProvider.get(), getNextNotificationMessagesProvider.get(), getServerTimeWithZoneProvider.get(), getAllNotificationNamesProvider.get(), getNewNotificationMessagesProvider.get(), markAllNotificationMessagesAsReadProvider.get(), markNotificationsRemovedProvider.get(), markNotificationsRemovedExceptProvider.get(), getUnreadNotificationNamesProvider.get());
  }

  /**
   * Returns a new factory on each call, with the same effect as calling the constructor with the
   * same eleven providers in the same order.
   */
  public static NotificationPresenter_Factory create(
      Provider<EventSubscriber> subscriberProvider, Provider<AppNavigator> navigatorProvider,
      Provider<RefreshNotificationMessages> refreshNotificationMessagesProvider,
      Provider<GetNextNotificationMessages> getNextNotificationMessagesProvider,
      Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider,
      Provider<GetAllNotificationNames> getAllNotificationNamesProvider,
      Provider<GetNewNotificationMessages> getNewNotificationMessagesProvider,
      Provider<MarkAllNotificationMessagesAsRead> markAllNotificationMessagesAsReadProvider,
      Provider<MarkNotificationsRemoved> markNotificationsRemovedProvider,
      Provider<MarkNotificationsRemovedExcept> markNotificationsRemovedExceptProvider,
      Provider<GetUnreadNotificationNames> getUnreadNotificationNamesProvider) {
    return new NotificationPresenter_Factory(subscriberProvider, navigatorProvider,
        refreshNotificationMessagesProvider, getNextNotificationMessagesProvider,
        getServerTimeWithZoneProvider, getAllNotificationNamesProvider, getNewNotificationMessagesProvider, markAllNotificationMessagesAsReadProvider, markNotificationsRemovedProvider, markNotificationsRemovedExceptProvider, getUnreadNotificationNamesProvider);
  }

  /**
   * Builds a presenter directly from ready instances, with no provider involved. The parameter
   * order here must stay matched to NotificationPresenter's constructor, because the arguments are
   * passed through positionally on the next line.
   */
  public static NotificationPresenter newInstance(EventSubscriber subscriber, AppNavigator navigator,
      RefreshNotificationMessages refreshNotificationMessages,
      GetNextNotificationMessages getNextNotificationMessages,
      GetServerTimeWithZone getServerTimeWithZone,
      GetAllNotificationNames getAllNotificationNames,
      GetNewNotificationMessages getNewNotificationMessages,
      MarkAllNotificationMessagesAsRead markAllNotificationMessagesAsRead,
      MarkNotificationsRemoved markNotificationsRemoved,
      MarkNotificationsRemovedExcept markNotificationsRemovedExcept,
      GetUnreadNotificationNames getUnreadNotificationNames) {
    // Adding or reordering a presenter dependency means updating the fields, both provider
    // parameter lists, get() and this call together.
    return new NotificationPresenter(subscriber, navigator, refreshNotificationMessages, getNextNotificationMessages, getServerTimeWithZone, getAllNotificationNames, getNewNotificationMessages, markAllNotificationMessagesAsRead, markNotificationsRemoved, markNotificationsRemovedExcept, getUnreadNotificationNames);
  }
}
