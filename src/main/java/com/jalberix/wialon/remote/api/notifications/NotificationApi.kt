/*
 * Declares the remote calls for notification messages, updates, push setup and template details;
 * every method takes an endpoint and a session id sid, and all but unloadNotificationMessages also
 * take a JSON parameter string.
 */
package com.jalberix.wialon.remote.api.notifications

import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationMessage

interface NotificationApi {

    fun loadLastNotificationMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationMessage>>

    fun loadIntervalNotificationMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationMessage>>

    fun getNotificationMessages(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<NotificationMessage>>

    /**
     * Unlike the other calls it returns nothing, so a caller gets no RemoteResponse to check.
     */
    fun unloadNotificationMessages(endpoint: String, sid: String)

    fun update(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit>

    /**
     * Differs from update by returning a MobileAppModel inside the RemoteResponse instead of Unit.
     */
    fun updatePush(endpoint: String, paramsJson: String, sid: String): RemoteResponse<MobileAppModel>

    fun getNotificationTemplateDetails(endpoint: String, paramsJson: String, sid: String):
            RemoteResponse<List<NotificationTemplateDetailed>>
}
