/*
 * Contract for notification templates and for the notification messages kept on the device.
 * Templates are read, created, updated, deleted and switched on or off; the switch call returns
 * the template as it then stands. Messages are read as unread, new, refreshed or next pages for
 * one notification name. They are marked read for all or one name, and marked removed by name, by
 * id pairs, by time and unit, or all at once. Push delivery is registered, updated or disabled
 * with an app name, app id and token.
 */
package com.jalberix.wialon.domain.repository;

import com.jalberix.wialon.domain.entities.NotificationMessage;
import com.jalberix.wialon.domain.entities.NotificationTemplate;
import java.util.List;
import kotlin.Pair;

/**
 * Notification templates of the resource and the notification messages received on this device.
 * Declared in Java so that callers reach its getters both as calls and as Kotlin properties.
 */
public interface NotificationRepository {
    List<NotificationTemplate> getNotificationTemplates();
    NotificationTemplate getNotificationDetailedInfo(long notificationId);
    void deleteNotification(NotificationTemplate notificationTemplate);
    void createNotification(NotificationTemplate notificationTemplate);
    void updateNotification(NotificationTemplate notificationTemplate);
    NotificationTemplate enableNotification(NotificationTemplate notificationTemplate, boolean isChecked);
    List<NotificationMessage> getUnreadNotifications();
    List<NotificationMessage> getNewNotificationMessages(String notificationName);
    /**
     * The two paged reads take the page size from the caller and return message lists for one
     * notification name.
     */
    List<NotificationMessage> refreshNotificationMessages(String notificationName, int pageSize);
    List<NotificationMessage> getNextNotificationMessages(String notificationName, int pageSize);
    List<String> getUnreadNotificationNames();
    List<String> getCurrentNotificationsName();
    boolean getNotificationSwitchStatus();
    void setNotificationSwitchStatus(boolean isEnabled);
    void notificationReceived(NotificationMessage event);
    void markNotificationAsRemoved(long notificationTime, long unitId);
    void markAllNotificationMessagesAsRead();
    void markSelectedNotificationMessagesAsRead(String notificationName);
    void markAllNotificationMessagesAsRemoved();
    void markNotificationAsRemovedByName(String notificationName);
    void markNotificationAsRemovedByNameExcept(String notificationName, List<Pair<Long, Long>> notificationId);
    void markNotificationAsRemovedExcept(List<Pair<Long, Long>> notificationId);
    void markNotificationsAsRemoved(List<Pair<Long, Long>> notificationIds);
    void registerPushes(String newAppName, String newAppId, String newToken);
    void updatePushes(String newAppName, String newAppId, String newToken);
    void disablePushes(String currentAppName, String currentAppId, String currentToken);
}
