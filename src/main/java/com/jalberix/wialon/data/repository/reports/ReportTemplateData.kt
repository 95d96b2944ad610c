/*
 * Report template record with its id, unit flag, name and owning resource id; bindings default to
 * null and can be set after construction.
 */
package com.jalberix.wialon.data.repository.reports

class ReportTemplateData(
    val id: Long, val isUnit: Boolean, val name: String, val resourceId: Long,
    var bindings : BindingData? = null
)
