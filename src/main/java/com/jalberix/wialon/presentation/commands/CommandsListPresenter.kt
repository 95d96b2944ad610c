/*
 * Loads the command list for the given unit ids, stores it in commands and sends it to the view as
 * item models built against those ids. Executing a command shows a success or error dialog. Both
 * actions also post an analytics event. startCommand looks up the command type in commands, so it
 * reports one only after getCommands has delivered a list while a view was attached.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand
import com.jalberix.wialon.domain.interactor.commands.GetCommandsList
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class CommandsListPresenter @Inject constructor(
    private val getCommands: GetCommandsList,
    private val executeCommand: ExecuteCommand,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val navigator: AppNavigator
) : MvpBasePresenter<CommandsListContract.ContractView>(), CommandsListContract.Presenter {

    var commands = listOf<Command>()

    override fun getCommands(unitId: LongArray) {
        // The error branch leaves both the view and commands unchanged.
        getCommands.params(unitId).execute {
            it.either(
                { e("handle error") },
                { commands ->
                    ifViewAttached { view ->
                        this.commands = commands
                        view.updatedCommands(commands.map { it.toCommandItemModel(unitId) })
                    }
                }
            )
        }
        // An empty id array posts no event. One id counts as unit_menu, and two or more count as
        // group_menu.
        if (unitId.isNotEmpty()) {
            val type = if (unitId.size == 1) {
                "unit_menu"
            } else {
                "group_menu"
            }
            analyticsPostEvent.params(AnalyticsEvent(type, "type", "SEND_COMMAND")).execute { }
        }
    }

    override fun startCommand(unitId: LongArray, commandName: String, commandParams: String) {
        executeCommand.params(unitId, commandName, commandParams).execute {
            it.either(
                { ifViewAttached { view -> view.showErrorDialog() } },
                { ifViewAttached { view -> view.showSuccessDialog() } }
            )
        }
        // Posts one event for each stored command whose name matches, and none if no stored
        // command matches.
        commands.forEach {
            if (it.name == commandName) {
                analyticsPostEvent.params(AnalyticsEvent("command_type", "type", it.commandType)).execute { }
            }
        }
    }

    override fun showCommand(unitId: LongArray, commandName: String) {
        navigator.showCommand(unitId, commandName)
    }
}
