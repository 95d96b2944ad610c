/*
 * Mutable data bundle grouping the locale, dst pairs, notifications, resources and report
 * templates.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.repository.reports.ReportTemplateData

/**
 * All properties are var, so equals and hashCode change after any reassignment.
 */
data class DataToUpdatePostLogin (var locale: Pair<String, Int>,
                                  var dst: List<Pair<Long,Long>>,
                                  var userNotifications: List<UserNotificationModel>,
                                  var resourceData: List<ResourceData>,
                                  var reportsTemplates: List<ReportTemplateData>,
)
