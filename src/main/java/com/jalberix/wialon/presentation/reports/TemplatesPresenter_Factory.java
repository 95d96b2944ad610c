/*
 * Provides TemplatesPresenter instances from a GetTemplates provider and an EventSubscriber
 * provider. get resolves templates first, then the subscriber, and passes both through newInstance
 * to the presenter constructor.
 */
package com.jalberix.wialon.presentation.reports;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.reports.GetTemplates;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemplatesPresenter_Factory implements Factory<TemplatesPresenter> {
  private final Provider<GetTemplates> getTemplatesProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  public TemplatesPresenter_Factory(
      Provider<GetTemplates> getTemplatesProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.getTemplatesProvider = getTemplatesProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public TemplatesPresenter get() {
    return newInstance(getTemplatesProvider.get(), subscriberProvider.get());
  }

  public static TemplatesPresenter_Factory create(
      Provider<GetTemplates> getTemplatesProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new TemplatesPresenter_Factory(getTemplatesProvider, subscriberProvider);
  }

  /**
   * Takes already resolved dependencies in the order templates, subscriber, matching the
   * constructor. It is the only place in this class where the presenter is actually instantiated.
   */
  public static TemplatesPresenter newInstance(
      GetTemplates getTemplates, EventSubscriber subscriber) {
    return new TemplatesPresenter(getTemplates, subscriber);
  }
}
