/*
 * Builds InfoMessagesPresenter objects for Dagger from five providers held in final fields: the
 * user-message and mark-read interactors, the server-time-with-zone interactor, the navigator and
 * the event subscriber. get() resolves every provider at call time and hands the results to
 * newInstance in the constructor's parameter order, and create wraps the providers in a new
 * factory.
 */
package com.jalberix.wialon.presentation.settings.infomessages;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages;
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoMessagesPresenter_Factory implements Factory<InfoMessagesPresenter> {
  private final Provider<GetUserMessages> getUserMessagesProvider;

  private final Provider<SetMessageRead> setMessageReadProvider;

  private final Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  public InfoMessagesPresenter_Factory(Provider<GetUserMessages> getUserMessagesProvider,
      Provider<SetMessageRead> setMessageReadProvider,
      Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.getUserMessagesProvider = getUserMessagesProvider;
    this.setMessageReadProvider = setMessageReadProvider;
    this.getServerTimeWithZoneProvider = getServerTimeWithZoneProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public InfoMessagesPresenter get() {
    // Each get() call queries all five providers again, so whether two presenters share an
    // interactor depends only on what those providers return.
    return newInstance(getUserMessagesProvider.get(), setMessageReadProvider.get(), getServerTimeWithZoneProvider.get(), appNavigatorProvider.get(), subscriberProvider.get());
  }

  public static InfoMessagesPresenter_Factory create(
      Provider<GetUserMessages> getUserMessagesProvider,
      Provider<SetMessageRead> setMessageReadProvider,
      Provider<GetServerTimeWithZone> getServerTimeWithZoneProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new InfoMessagesPresenter_Factory(getUserMessagesProvider, setMessageReadProvider, getServerTimeWithZoneProvider, appNavigatorProvider, subscriberProvider);
  }

  /**
   * All five parameter types differ, so passing the dependencies in the wrong order fails to
   * compile instead of wiring the presenter to the wrong objects.
   */
  public static InfoMessagesPresenter newInstance(GetUserMessages getUserMessages,
      SetMessageRead setMessageRead, GetServerTimeWithZone getServerTimeWithZoneInteractor,
      AppNavigator appNavigator, EventSubscriber subscriber) {
    return new InfoMessagesPresenter(getUserMessages, setMessageRead, getServerTimeWithZoneInteractor, appNavigator, subscriber);
  }
}
