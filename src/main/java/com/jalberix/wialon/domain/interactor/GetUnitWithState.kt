/*
 * Loads one unit and its state from ItemRepository and flags whether a cached report template
 * applies to the unit. params(unitId) must be called before run(), and a missing state fails the
 * run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class GetUnitWithState @Inject constructor(
    private val itemRepository: ItemRepository,
    private val reportsRepository: ReportsRepository
) : UseCase<Pair<AppUnit, UnitState>>() {

    /**
     * Set by params and kept after a run, so a reused instance repeats the last id.
     */
    private var unitId: Long? = null

    fun params(unitId: Long): GetUnitWithState {
        this.unitId = unitId
        return this
    }

    override suspend fun run(): Either<Failure, Pair<AppUnit, UnitState>> {
        // UnknownFailure means params was never called.
        val unitId = unitId ?: return left(Failure.UnknownFailure)
        val unit = itemRepository.getUnit(unitId)
        // getUnit has already run before this check, and a unit without state yields
        // NotFoundFailure.
        val state = itemRepository.getUnitState(unitId) ?: return left(Failure.NotFoundFailure)
        // True if any template has isUnit with no unit bindings, or lists this id in its
        // unitBindings; null templates give false.
        unit.hasReportTemplates = reportsRepository.cachedTemplates.hasReportTemplateFor(unitId)
        return right(unit to state)
    }
}
