/*
 * Use case that starts report generation: callers first store the unit id, name, template, time
 * interval and page orientation through params, then run passes them to the repository and wraps
 * its ReportResult as a success.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.entities.reports.ReportResult
import javax.inject.Inject

class GenerateReport @Inject constructor(
    private val reportsRepository: ReportsRepository
) : UseCase<ReportResult>() {
    private var itemId: Long? = null

    /**
     * Always assigned together with itemId in params, so run reads it only after the null checks
     * have passed.
     */
    private lateinit var template: Template

    private var intervalFrom: Long? = null

    private var intervalTo: Long? = null

    private var name: String = ""

    private var pageOrientation: String = "portrait"

    fun params(
        itemId: Long,
        name: String,
        template: Template,
        intervalFrom: Long,
        intervalTo: Long,
        pageOrientation: String
    ): GenerateReport {
        this.itemId = itemId
        this.template = template
        this.intervalFrom = intervalFrom
        this.intervalTo = intervalTo
        this.name = name
        this.pageOrientation = pageOrientation
        return this
    }

    /**
     * Without a prior params call the ids stay null and run returns UnknownFailure without
     * touching the uninitialised template; stored values persist, so a second run reuses the last
     * params.
     */
    override suspend fun run() = if (itemId != null && intervalFrom != null && intervalTo != null) right(
        reportsRepository.generateReport(
            itemId!!,
            name,
            template,
            intervalFrom!!,
            intervalTo!!,
            pageOrientation
        )
    ) else left(Failure.UnknownFailure)
}
