/*
 * Returns the groups alone, as a list of the keys of the grouped-unit map. That map is fetched
 * with the session's hosting-monitoring flag.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetGroups @Inject constructor(
    private val itemRepository: ItemRepository,
    private val session: SessionRepository
) : UseCase<Any>() {

    override suspend fun run(): Either<Failure, Any> {
        val isHostingMonitoringMode = session.isHostingMonitoringMode
        // Units and states are dropped. Only the keys are kept, in the map's iteration order.
        return right(itemRepository.getGroupedUnits(isHostingMonitoringMode).keys.toList())
    }
}
