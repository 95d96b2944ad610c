/*
 * Builds TriggerTypeParamInMessagePresenter instances whose one dependency, a
 * GetParametersMessages action, comes from the stored loadParametersMessagesProvider. get resolves
 * it and forwards it through newInstance to the presenter constructor.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit;

import com.jalberix.wialon.domain.interactor.GetParametersMessages;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TriggerTypeParamInMessagePresenter_Factory
    implements Factory<TriggerTypeParamInMessagePresenter> {
  private final Provider<GetParametersMessages> loadParametersMessagesProvider;

  public TriggerTypeParamInMessagePresenter_Factory(
      Provider<GetParametersMessages> loadParametersMessagesProvider) {
    this.loadParametersMessagesProvider = loadParametersMessagesProvider;
  }

  @Override
  public TriggerTypeParamInMessagePresenter get() {
    return newInstance(loadParametersMessagesProvider.get());
  }

  public static TriggerTypeParamInMessagePresenter_Factory create(
      Provider<GetParametersMessages> loadParametersMessagesProvider) {
    return new TriggerTypeParamInMessagePresenter_Factory(loadParametersMessagesProvider);
  }

  /**
   * Lets a caller that already holds a GetParametersMessages build the presenter directly,
   * skipping the provider. get also goes through here, so both paths construct the presenter the
   * same way.
   */
  public static TriggerTypeParamInMessagePresenter newInstance(
      GetParametersMessages loadParametersMessages) {
    return new TriggerTypeParamInMessagePresenter(loadParametersMessages);
  }
}
