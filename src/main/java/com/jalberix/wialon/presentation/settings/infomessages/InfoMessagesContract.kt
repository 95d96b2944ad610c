/*
 * Pairs a view that receives the server time and a list of user messages with a presenter that
 * loads those messages and handles a click on one of them.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface InfoMessagesContract {

    interface ContractView : BaseMvpView {

        fun setServerTime(serverTime: ServerTime)

        fun showMessages(messages: List<UserMessage>)
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun onUserMessageItemClicked(item: UserMessage)

        fun getUserMessages()
    }
}
