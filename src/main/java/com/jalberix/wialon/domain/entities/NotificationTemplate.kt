/*
 * Describes a notification template; every field except id, name and text is mutable, and
 * userMeasureSistem defaults to 1.
 */
package com.jalberix.wialon.domain.entities

class NotificationTemplate(val id: Long, val name: String?, val text: String?, var flags: Int,
                           var items: List<Item>,
                           var actions: String,
                           var controlType: NotificationType?,
                           var resourceId: Long,
                           var controlParameters: String,
                           var userMeasureSistem: Int = 1)
