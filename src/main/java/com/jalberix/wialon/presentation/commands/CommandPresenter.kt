/*
 * Presents one command screen. getCommand loads a command for the unit ids and name through
 * GetCommand, caches it and has the view build its UI. startCommand runs it through ExecuteCommand
 * and shows a success or error dialog. The cached command supplies the analytics event, so
 * startCommand posts one only after a successful getCommand.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand
import com.jalberix.wialon.domain.interactor.commands.GetCommand
import com.jalberix.wialon.e
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class CommandPresenter @Inject constructor(private val getCommand: GetCommand,
                                           private val executeCommand: ExecuteCommand,
                                           private val analyticsPostEvent: AnalyticsPostEvent) : MvpBasePresenter<CommandContract.ContractView>(),
        CommandContract.Presenter {

    /**
     * Set only by a successful load and null until then, which suppresses the analytics event in
     * startCommand.
     */
    private var command: Command? = null

    override fun getCommand(unitId: LongArray, commandName: String) {
        getCommand.params(unitId, commandName).execute {
            it.either({
                e("handle error")
                // Results may come back with no view attached, and ifViewAttached then skips the
                // dialog rather than touching a missing view.
                ifViewAttached {
                    it.showErrorDialog()
                }
            }, { loaded ->
                command = loaded
                ifViewAttached {
                    it.buildUi(loaded)
                }
            })
        }
    }

    override fun startCommand(unitId: LongArray, commandName: String, commandParams: String) {
        executeCommand.params(unitId, commandName, commandParams).execute {
            it.either({
                ifViewAttached {
                    it.showErrorDialog()
                }
            }, {
                ifViewAttached {
                    it.showSuccessDialog()
                }
            })
        }
        // Sent regardless of the execution outcome, carrying the commandType of the last loaded
        // command.
        command?.let {
            analyticsPostEvent.params(AnalyticsEvent("command_type", "type", it.commandType)).execute { }
        }
    }

}
