/*
 * Use case that returns the repository's current reportResult as a success, reading the property
 * anew on each run.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.entities.reports.ReportResult
import javax.inject.Inject

class GetReport @Inject constructor(private val reportsRepository: ReportsRepository) : UseCase<ReportResult>() {

    override suspend fun run() =
        right(reportsRepository.reportResult)
}
