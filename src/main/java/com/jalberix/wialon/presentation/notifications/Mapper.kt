/*
 * Converts notification templates in both directions between the domain entity and the list-item
 * model, with each collection form mapping every element through its single-item function.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.presentation.mapper.toDomain
import com.jalberix.wialon.presentation.mapper.toModel

fun Collection<NotificationTemplate>.toNotificationTemplateModel() = this.map { it.toModel() }

fun NotificationTemplate.toModel(): NotificationsTemplatesItemModel =
    with(this) {
        // A null name or text becomes the literal "Error", so the model's strings are never null,
        // and mapping back returns "Error" instead of null.
        NotificationsTemplatesItemModel(
            id = id,
            name = name ?: "Error",
            text = text ?: "Error",
            flags = flags,
            items = items.toModel(),
            actions = actions,
            controlType = controlType,
            controlParameters = controlParameters,
            userMeasureSistem = userMeasureSistem
        )
    }


fun Collection<NotificationsTemplatesItemModel>.toDomain() = this.map { it.toDomain() }

fun NotificationsTemplatesItemModel.toDomain(): NotificationTemplate {
    return with(this) {
        // Arguments are positional, and the eighth is a fixed 0 instead of any model field, so
        // userMeasureSistem is not carried back.
        NotificationTemplate(
            id,
            name,
            text,
            flags,
            items.toDomain(),
            actions,
            controlType,
            0,
            controlParameters
        )
    }
}
