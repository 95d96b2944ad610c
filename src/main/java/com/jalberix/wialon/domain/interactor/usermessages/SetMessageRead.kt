/*
 * Use case that marks one user message as read: params stores the message id, then run asks the
 * repository to update it for the session's user id and sid.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import javax.inject.Inject

class SetMessageRead @Inject constructor(private val session: SessionRepository, private val userMessagesRepository: UserMessagesRepository) : UseCase<Unit>() {

    private var messageId: Int? = null

    fun params(messageId: Int): SetMessageRead {
        this.messageId = messageId
        return this
    }

    /**
     * The repository call's result is discarded and Unit returned as success; with no prior params
     * the id is null and run returns UnknownFailure without calling the repository.
     */
    override suspend fun run(): Either<Failure, Unit> = messageId?.let {
        userMessagesRepository.setUserMessageRead(it, session.getUserId(), session.getSid())
        right(Unit)
    } ?: left(Failure.UnknownFailure)
}
