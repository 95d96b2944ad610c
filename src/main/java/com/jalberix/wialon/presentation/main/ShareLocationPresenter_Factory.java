/*
 * Builds a ShareLocationPresenter from two dependencies, a locator URL creator and an analytics
 * event poster. The constructor and create store the providers untouched. get() resolves both, URL
 * creator first, then calls newInstance, which constructs a new presenter on each call.
 */
package com.jalberix.wialon.presentation.main;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.CreateLocatorUrl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareLocationPresenter_Factory implements Factory<ShareLocationPresenter> {
  private final Provider<CreateLocatorUrl> locatorUrlCreatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public ShareLocationPresenter_Factory(Provider<CreateLocatorUrl> locatorUrlCreatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.locatorUrlCreatorProvider = locatorUrlCreatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  /**
   * No instance is cached, so two calls produce two separate presenters.
   */
  @Override
  public ShareLocationPresenter get() {
    return newInstance(locatorUrlCreatorProvider.get(), analyticsPostEventProvider.get());
  }

  public static ShareLocationPresenter_Factory create(
      Provider<CreateLocatorUrl> locatorUrlCreatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new ShareLocationPresenter_Factory(locatorUrlCreatorProvider,
        analyticsPostEventProvider);
  }

  /**
   * Passes the two interactors straight through in the order received.
   */
  public static ShareLocationPresenter newInstance(CreateLocatorUrl locatorUrlCreatorInteractor,
      AnalyticsPostEvent analyticsPostEventInteractor) {
    return new ShareLocationPresenter(locatorUrlCreatorInteractor, analyticsPostEventInteractor);
  }
}
