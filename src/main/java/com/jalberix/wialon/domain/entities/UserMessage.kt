/*
 * User message in which every field is nullable and may be absent.
 */
package com.jalberix.wialon.domain.entities

data class UserMessage(
    val messageId: Int?,
    val head: String?,
    val body: String?,
    val time: Long?,
    val isRead: Boolean?
)
