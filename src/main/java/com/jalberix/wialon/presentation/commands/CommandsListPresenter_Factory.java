/*
 * Builds CommandsListPresenter instances for Dagger from four providers: list loading, command
 * execution, analytics and an AppNavigator. Providers are stored at construction and only read
 * inside get(), which hands their values to newInstance. newInstance is the single call site of
 * the presenter constructor, and create() wraps this factory's constructor so callers can build
 * the factory without new.
 */
package com.jalberix.wialon.presentation.commands;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand;
import com.jalberix.wialon.domain.interactor.commands.GetCommandsList;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommandsListPresenter_Factory implements Factory<CommandsListPresenter> {
  /**
   * Supplies GetCommandsList, which becomes the first constructor argument of the presenter.
   */
  private final Provider<GetCommandsList> getCommandsProvider;

  private final Provider<ExecuteCommand> executeCommandProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<AppNavigator> navigatorProvider;

  public CommandsListPresenter_Factory(
      Provider<GetCommandsList> getCommandsProvider,
      Provider<ExecuteCommand> executeCommandProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AppNavigator> navigatorProvider) {
    this.getCommandsProvider = getCommandsProvider;
    this.executeCommandProvider = executeCommandProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public CommandsListPresenter get() {
    // Each get() pulls all four values and returns a new presenter; the order here must match
    // newInstance's parameters.
    return newInstance(
        getCommandsProvider.get(),
        executeCommandProvider.get(),
        analyticsPostEventProvider.get(),
        navigatorProvider.get());
  }

  public static CommandsListPresenter_Factory create(
      Provider<GetCommandsList> getCommandsProvider,
      Provider<ExecuteCommand> executeCommandProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AppNavigator> navigatorProvider) {
    return new CommandsListPresenter_Factory(
        getCommandsProvider,
        executeCommandProvider,
        analyticsPostEventProvider,
        navigatorProvider);
  }

  public static CommandsListPresenter newInstance(
      GetCommandsList getCommandsList,
      ExecuteCommand executeCommand,
      AnalyticsPostEvent analyticsPostEvent,
      AppNavigator navigator) {
    // Arguments are passed positionally in the same order as the factory's providers.
    return new CommandsListPresenter(
        getCommandsList, executeCommand, analyticsPostEvent, navigator);
  }
}
