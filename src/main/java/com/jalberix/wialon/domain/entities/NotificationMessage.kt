/*
 * Carries one notification; as a data class, its equality and hashCode include the mutable
 * formattedTime and isSelected fields.
 */
package com.jalberix.wialon.domain.entities

data class NotificationMessage(val userId: Long,
                               val unit: Item? = null,
                               val text: String,
                               val notificationName: String,
                               val time: Long,
                               var formattedTime: String? = null,
                               val latitude: Double?,
                               val longitude: Double?,
                               val serverHash: Int,
                               var isSelected: Boolean = false)
