package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UserMessage

internal class SettingsPresenterCheckRemovedMessagesClosure(private val presenter: SettingsPresenter) :
        (Either<Failure, List<UserMessage>>) -> Unit {

    // What is left after a removal is shown as on a fresh load
    override fun invoke(it: Either<Failure, List<UserMessage>>) = SettingsPresenterGetUserMessagesClosure(presenter).invoke(it)
}
