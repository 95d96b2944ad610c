/*
 * Use case that loads the current user's messages from the message repository using the session's
 * user id and sid, with a refresh flag that must be set through params before run.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import com.jalberix.wialon.domain.entities.UserMessage
import javax.inject.Inject

class GetUserMessages @Inject constructor(private val session: SessionRepository,
                                          private val userMessagesRepository: UserMessagesRepository
) : UseCase<List<UserMessage>>() {

    /**
     * Null until params is called; holds the isFirstRequest argument, passed to the repository
     * first.
     */
    private var refresh: Boolean? = null

    fun params(isFirstRequest: Boolean): GetUserMessages {
        this.refresh = isFirstRequest
        return this
    }

    /**
     * Without params, refresh is null and run returns UnknownFailure; the flag persists across
     * runs until params sets it again.
     */
    override suspend fun run() = refresh?.let { right(userMessagesRepository.getCachedUserMessages(it, session.getUserId(), session.getSid())) }
            ?: left(Failure.UnknownFailure)
}
