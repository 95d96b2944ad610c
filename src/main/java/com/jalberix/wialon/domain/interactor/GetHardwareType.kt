/*
 * Looks up a hardware name string by hardware id for the current session. params(hwId) must be
 * called first.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetHardwareType @Inject constructor(
    private val itemRepository: ItemRepository,
    private val sessionRepository: SessionRepository
) : UseCase<String>() {
    /**
     * Stays null until params is called, which makes run return UnknownFailure.
     */
    private var hwId: Long? = null
    /**
     * Returns this, so the id can be set and run called in one chain.
     */
    fun params(hwId: Long): GetHardwareType {
        this.hwId = hwId
        return this
    }

    override suspend fun run(): Either<Failure, String> {
        return if (hwId != null)
            // The repository call also gets the session id.
            right(itemRepository.getHardware(hwId!!, sessionRepository.sid))
        else left(Failure.UnknownFailure)
    }
}
