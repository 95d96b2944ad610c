/*
 * Builds MainPresenter objects from six Providers that the factory keeps from construction onward.
 * get() takes one value from each provider and hands them to newInstance, which calls the
 * MainPresenter constructor, so every get() returns a new presenter. Whether its dependencies are
 * shared between presenters depends on each provider. create() is a static way to build the
 * factory. newInstance lets a caller pass ready dependencies directly, without providers.
 */
package com.jalberix.wialon.presentation;

import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.SaveVersionCodeToSkip;
import com.jalberix.wialon.domain.interactor.ShouldShowAppUpdateDialog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<LoadSettings> loadSettingsProvider;

  private final Provider<ShouldShowAppUpdateDialog> shouldShowAppUpdateDialogProvider;

  private final Provider<SaveVersionCodeToSkip> saveVersionCodeToSkipProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  /**
   * Only stores the providers; none of them is called until get().
   */
  public MainPresenter_Factory(Provider<EventObservable> eventObservableProvider,
      Provider<EventSubscriber> subscriberProvider, Provider<LoadSettings> loadSettingsProvider,
      Provider<ShouldShowAppUpdateDialog> shouldShowAppUpdateDialogProvider,
      Provider<SaveVersionCodeToSkip> saveVersionCodeToSkipProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.eventObservableProvider = eventObservableProvider;
    this.subscriberProvider = subscriberProvider;
    this.loadSettingsProvider = loadSettingsProvider;
    this.shouldShowAppUpdateDialogProvider = shouldShowAppUpdateDialogProvider;
    this.saveVersionCodeToSkipProvider = saveVersionCodeToSkipProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  @Override
  public MainPresenter get() {
    // Each provider is called exactly once per get(), in the order written here.
    return newInstance(eventObservableProvider.get(), subscriberProvider.get(), loadSettingsProvider.get(), shouldShowAppUpdateDialogProvider.get(), saveVersionCodeToSkipProvider.get(), analyticsPostEventProvider.get());
  }

  public static MainPresenter_Factory create(Provider<EventObservable> eventObservableProvider,
      Provider<EventSubscriber> subscriberProvider, Provider<LoadSettings> loadSettingsProvider,
      Provider<ShouldShowAppUpdateDialog> shouldShowAppUpdateDialogProvider,
      Provider<SaveVersionCodeToSkip> saveVersionCodeToSkipProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new MainPresenter_Factory(eventObservableProvider, subscriberProvider, loadSettingsProvider, shouldShowAppUpdateDialogProvider, saveVersionCodeToSkipProvider, analyticsPostEventProvider);
  }

  public static MainPresenter newInstance(EventObservable eventObservable,
      EventSubscriber subscriber, LoadSettings loadSettings,
      ShouldShowAppUpdateDialog shouldShowAppUpdateDialog,
      SaveVersionCodeToSkip saveVersionCodeToSkip, AnalyticsPostEvent analyticsPostEvent) {
    // Arguments are positional and follow the MainPresenter constructor. The value from
    // subscriberProvider fills the parameter named subscriber.
    return new MainPresenter(eventObservable, subscriber, loadSettings, shouldShowAppUpdateDialog, saveVersionCodeToSkip, analyticsPostEvent);
  }
}
