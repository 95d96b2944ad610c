/*
 * A Mosby MVP contract for a command list screen. The view shows command items and success or
 * error dialogs, and the presenter loads, shows or starts commands for given unit ids.
 */
package com.jalberix.wialon.presentation.commands

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CommandsListContract {
    interface ContractView : MvpView {
        fun updatedCommands(commands: List<CommandItemModel>)
        fun showSuccessDialog()
        fun showErrorDialog()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getCommands(unitId: LongArray)
        fun showCommand(unitId: LongArray, commandName: String)
        fun startCommand(unitId: LongArray, commandName: String, commandParams: String)
    }
}
