/*
 * Maps notification templates and messages between data and domain types, keeping the JSON fields
 * as strings on the domain side.
 */
package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.entities.NotificationType

// The template's units or groups (items) are filled in by the repository, which knows their names and icons
fun NotificationData.toDomain(measure: Int) = NotificationTemplate(
    id, name, text, flags, listOf(), actions.toString(), NotificationType.fromString(controlType), resourceId,
    controlParameters?.toString() ?: "", measure
)

fun NotificationTemplate.toData(resourceId: Long) = NotificationData(
    id = id,
    name = name,
    text = text,
    flags = flags,
    itemsIds = items.map { it.id },
    actions = if (actions.isBlank()) JsonArray() else JsonParser().parse(actions).asJsonArray,
    controlType = controlType?.type ?: "",
    resourceId = resourceId,
    controlParameters = if (controlParameters.isBlank()) null else JsonParser().parse(controlParameters) as JsonObject
)

fun NotificationMessage.toData() = NotificationMessageData(
    userId, unit?.id ?: 0L, text, notificationName, time, formattedTime, latitude, longitude, serverHash
)

/**
 * The caller supplies the resolved unit, since toData keeps only its id.
 */
fun NotificationMessageData.toDomain(unit: Item) = NotificationMessage(
    userId, unit, text, notificationName, time, formattedTime, latitude, longitude, serverHash
)
