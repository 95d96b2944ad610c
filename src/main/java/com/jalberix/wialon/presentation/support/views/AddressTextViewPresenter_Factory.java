/*
 * A Dagger factory that builds an AddressTextViewPresenter. It holds providers for a GetAddress
 * and an EventSubscriber and asks each one for a value whenever a presenter is needed. The static
 * create and newInstance helpers let callers build the factory, or a presenter, straight from
 * providers or from ready values.
 */
package com.jalberix.wialon.presentation.support.views;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetAddress;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressTextViewPresenter_Factory implements Factory<AddressTextViewPresenter> {
  private final Provider<GetAddress> getAddressProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  public AddressTextViewPresenter_Factory(Provider<GetAddress> getAddressProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.getAddressProvider = getAddressProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public AddressTextViewPresenter get() {
    // Both providers are asked again on every call, and newInstance always constructs a new
    // presenter, so no presenter is ever reused.
    return newInstance(getAddressProvider.get(), subscriberProvider.get());
  }

  public static AddressTextViewPresenter_Factory create(Provider<GetAddress> getAddressProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new AddressTextViewPresenter_Factory(getAddressProvider, subscriberProvider);
  }

  public static AddressTextViewPresenter newInstance(GetAddress getAddress,
      EventSubscriber subscriber) {
    return new AddressTextViewPresenter(getAddress, subscriber);
  }
}
