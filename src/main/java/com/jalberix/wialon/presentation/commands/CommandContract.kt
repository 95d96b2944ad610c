/*
 * Defines the view and presenter pair for the command screen: the presenter loads a command by
 * name or starts it with a parameter string for an array of unit ids, and the view builds the form
 * and shows a success or error dialog.
 */
package com.jalberix.wialon.presentation.commands

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CommandContract {

    interface ContractView : MvpView {

        fun buildUi(command: com.jalberix.wialon.domain.interactor.commands.Command)

        fun showSuccessDialog()

        fun showErrorDialog()

    }

    interface Presenter : MvpPresenter<ContractView> {

        fun getCommand(unitId: LongArray, commandName: String)

        fun startCommand(unitId: LongArray, commandName: String, commandParams: String)

    }

}
