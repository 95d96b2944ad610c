/*
 * Mutable holder for a report template's id, unit flag, name and owning resource id.
 */
package com.jalberix.wialon.remote.reports

class ReportTemplate(
    var id: Long,
    var isUnit: Boolean,
    var name: String,
    var resourceId: Long
)
