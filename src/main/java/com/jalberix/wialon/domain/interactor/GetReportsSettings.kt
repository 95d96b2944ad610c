/*
 * Fetches the reports settings for one unit. params(unitId) must come before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ReportsRepository

import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import javax.inject.Inject

class GetReportsSettings @Inject constructor(
    private val reportsRepository: ReportsRepository
) : UseCase<ReportsSettings>() {
    private var unitId: Long? = null
    /**
     * Returns this, so the id can be set and run called in one chain.
     */
    fun params(unitId: Long): GetReportsSettings {
        this.unitId = unitId
        return this
    }

    override suspend fun run(): Either<Failure, ReportsSettings> {
        // If params was never called, unitId is null and the !! throws a NullPointerException.
        return right(reportsRepository.getReportsSettings(unitId!!))
    }
}
