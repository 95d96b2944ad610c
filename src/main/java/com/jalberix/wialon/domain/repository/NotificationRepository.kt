package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate

import kotlin.Pair

interface NotificationRepository {
    fun getNotificationTemplates(): List<NotificationTemplate>
    fun getNotificationDetailedInfo(notificationId: Long): NotificationTemplate?
    fun deleteNotification(notificationTemplate: NotificationTemplate)
    fun createNotification(notificationTemplate: NotificationTemplate)
    fun updateNotification(notificationTemplate: NotificationTemplate)
    fun enableNotification(
        notificationTemplate: NotificationTemplate,
        isChecked: Boolean
    ): NotificationTemplate
    fun getUnreadNotifications(): List<NotificationMessage>
    fun getNewNotificationMessages(notificationName: String?): List<NotificationMessage>
    fun refreshNotificationMessages(
        notificationName: String?,
        pageSize: Int
    ): List<NotificationMessage?>
    fun getNextNotificationMessages(
        notificationName: String?,
        pageSize: Int
    ): List<NotificationMessage>
    fun getUnreadNotificationNames(): List<String>
    fun getCurrentNotificationsName(): List<String>
    var notificationSwitchStatus: Boolean
    fun notificationReceived(event: NotificationMessage)
    fun markNotificationAsRemoved(notificationTime: Long, unitId: Long)
    fun markAllNotificationMessagesAsRead()
    fun markSelectedNotificationMessagesAsRead(notificationName: String)
    fun markAllNotificationMessagesAsRemoved()
    fun markNotificationAsRemovedByName(notificationName: String)
    fun markNotificationAsRemovedByNameExcept(
        notificationName: String,
        notificationId: List<Pair<Long, Long>>
    )
    fun markNotificationAsRemovedExcept(notificationId: List<Pair<Long, Long>>)
    fun markNotificationsAsRemoved(
        notificationIds: List<Pair<Long, Long>>
    )
    fun registerPushes(newAppName: String, newAppId: String, newToken: String)
    fun updatePushes(newAppName: String, newAppId: String, newToken: String)
    fun disablePushes(currentAppName: String?, currentAppId: String?, currentToken: String)
}
