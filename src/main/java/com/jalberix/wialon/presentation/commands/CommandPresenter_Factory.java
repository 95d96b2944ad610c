/*
 * Builds CommandPresenter instances for Dagger. The three providers are stored at construction,
 * and each get() asks every provider for its value and passes them to newInstance in the order
 * GetCommand, ExecuteCommand, AnalyticsPostEvent. newInstance is the only place that calls the
 * presenter constructor, and create() is a static shorthand for the constructor of this factory.
 */
package com.jalberix.wialon.presentation.commands;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand;
import com.jalberix.wialon.domain.interactor.commands.GetCommand;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommandPresenter_Factory implements Factory<CommandPresenter> {
  private final Provider<GetCommand> getCommandProvider;

  private final Provider<ExecuteCommand> executeCommandProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public CommandPresenter_Factory(
      Provider<GetCommand> getCommandProvider,
      Provider<ExecuteCommand> executeCommandProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.getCommandProvider = getCommandProvider;
    this.executeCommandProvider = executeCommandProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  @Override
  public CommandPresenter get() {
    // Providers are only consulted here, so every get() call builds a new presenter; whether its
    // dependencies are new as well depends on what each provider returns.
    return newInstance(
        getCommandProvider.get(), executeCommandProvider.get(), analyticsPostEventProvider.get());
  }

  public static CommandPresenter_Factory create(
      Provider<GetCommand> getCommandProvider,
      Provider<ExecuteCommand> executeCommandProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new CommandPresenter_Factory(
        getCommandProvider, executeCommandProvider, analyticsPostEventProvider);
  }

  public static CommandPresenter newInstance(
      GetCommand getCommand,
      ExecuteCommand executeCommand,
      AnalyticsPostEvent analyticsPostEvent) {
    // Argument order must match the CommandPresenter constructor, since all three parameters are
    // distinct types passed positionally.
    return new CommandPresenter(getCommand, executeCommand, analyticsPostEvent);
  }
}
