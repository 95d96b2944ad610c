/*
 * Asks the item repository to refresh its session items for either the units tab or the other tab,
 * then reports success as Unit.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UpdateSessionItems @Inject constructor(
    private val itemRepository: ItemRepository,
    private val sessionRepository: SessionRepository
) :
    UseCase<Unit>() {

    private var isUnitsTab: Boolean? = null

    fun params(isUnitsTab: Boolean): UpdateSessionItems {
        this.isUnitsTab = isUnitsTab
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // When isUnitsTab is null, the tab comes from the session's units-mode flag. The resolved
        // value is not stored back in the field, so each such run reads the session again.
        val unitsTab = isUnitsTab ?: sessionRepository.isUnitsMonitoringMode()
        itemRepository.updateSessionItems(unitsTab)
        return right(Unit)
    }
}
