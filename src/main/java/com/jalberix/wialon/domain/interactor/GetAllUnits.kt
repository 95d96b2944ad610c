/*
 * Use case that returns every unit from the item repository wrapped in right. Before loading the
 * units it calls session.isHostingMonitoringMode() and ignores that call's return value.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetAllUnits @Inject constructor(
        private val itemRepository: ItemRepository,
        private val session: SessionRepository
) : UseCase<List<AppUnit>>() {

    override suspend fun run(): Either<Failure, List<AppUnit>> {
        session.isHostingMonitoringMode()
        return right(itemRepository.getAllUnits())
    }

}
