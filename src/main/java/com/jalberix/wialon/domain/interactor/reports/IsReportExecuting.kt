/*
 * A plain query rather than a UseCase: a report counts as executing whenever the repository says
 * none is available.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class IsReportExecuting @Inject constructor(private val reportsRepository: ReportsRepository) {

    fun isReportExecuting(): Boolean = !reportsRepository.isReportAvailable
}
