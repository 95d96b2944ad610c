/*
 * Use case that fetches the most recently added user message for the session's current user id;
 * the result type is nullable, so a success may carry null.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import com.jalberix.wialon.domain.entities.UserMessage
import javax.inject.Inject

class GetLastAddedUserMessage @Inject constructor(private val session: SessionRepository,
                                                  private val userMessagesRepository: UserMessagesRepository
) : UseCase<UserMessage?>() {

    override suspend fun run() = right(userMessagesRepository.getLasAddedUserMessage(session.getUserId()))
}
