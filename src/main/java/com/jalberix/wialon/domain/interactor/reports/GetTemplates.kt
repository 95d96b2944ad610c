/*
 * Use case that returns the templates cached in the report repository, sorted by the shared
 * natural-order helper, as a success.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class GetTemplates @Inject constructor(private val reportsRepository: ReportsRepository) :
    UseCase<List<Template>>() {

    /**
     * The !! throws a NullPointerException while cachedTemplates is still null, so run must come
     * after the cache has been filled.
     */
    override suspend fun run(): Either<Failure, List<Template>> =
        right(reportsRepository.cachedTemplates!!.sortedWithNaturalOrder())
}
