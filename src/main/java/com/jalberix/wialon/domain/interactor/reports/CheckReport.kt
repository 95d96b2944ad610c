/*
 * Use case that reads the repository's isReportAvailable flag on each run and returns it as a
 * success, never as a failure.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class CheckReport @Inject constructor(private val reportsRepository: ReportsRepository) : UseCase<Boolean>() {

    override suspend fun run() = right(reportsRepository.isReportAvailable)

}
