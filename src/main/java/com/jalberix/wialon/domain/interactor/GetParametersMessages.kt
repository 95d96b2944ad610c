/*
 * Gathers the parameter name and value pairs from recent messages of the chosen units. The
 * data-flag update is called with true, its results are read, and then it is called again with
 * false.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetParametersMessages @Inject constructor(
    private val itemRepository: ItemRepository,
    private val session: SessionRepository
) : UseCase<Map<String, String>>() {
    var unitIds: List<Long>? = null

    fun params(unitIds: List<Long>): GetParametersMessages {
        this.unitIds = unitIds
        return this
    }

    override suspend fun run(): Either<Failure, Map<String, String>> {
        val result = mutableMapOf<String, String>()

        val currentTimeSeconds = session.getServerTimeWithZone().time
        // Each element is one list of parameters; null elements are skipped. If two entries share
        // a name, the later one replaces the earlier.
        for (parameters in itemRepository.updateDataFlagsParametersMessage(unitIds, true)) {
            parameters?.forEach {
                // 604800 is 7 × 24 × 3600 seconds; a parameter 604799 seconds old is kept, one
                // 604800 seconds old is not.
                if (currentTimeSeconds - it.time < 604800)//getting parameters messages for the last 7 days
                    result[it.name] = it.value
            }
        }
        // This runs after the loop, so the results gathered above are taken from the call that
        // passed true.
        itemRepository.updateDataFlagsParametersMessage(unitIds, false)
        return right(result)
    }

}
