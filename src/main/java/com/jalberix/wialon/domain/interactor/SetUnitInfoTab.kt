/*
 * Saves the chosen unit info tab, given as a pair of ints, into the session repository.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetUnitInfoTab @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var index: Pair<Int, Int>? = null

    fun params(index: Pair<Int, Int>): SetUnitInfoTab {
        this.index = index
        return this
    }

    override suspend fun run() = kotlin.run {
        // Fails with NullPointerException when params has not set the pair first.
        sessionRepository.setUnitInfoTab(index!!)
        right(Unit)
    }
}
