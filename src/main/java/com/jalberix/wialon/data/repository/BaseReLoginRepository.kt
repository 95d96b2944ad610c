/*
 * Keeps a server session usable by logging in again with a token when a call fails with an invalid
 * session, then rebuilding the local session state. withTryReloginUpdate runs the caller's block
 * with the stored sid. On an EnterpriseException with code 1 it logs in with the token, stores the
 * new versions and session, runs postLoginInitialization, refreshes units and, outside units mode,
 * groups. It then notifies SESSION_RESTORED and reruns the block with the new session id.
 * postLoginInitialization fetches batch data into sessionLocal and then syncs cached user messages
 * with the server's list.
 */
package com.jalberix.wialon.data.repository

import android.util.Log
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.LocalExpiredException
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.toDomain
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import kotlin.KotlinNullPointerException

open class BaseReLoginRepository(
        private val sessionLocal: SessionLocal,
        private val sessionRemote: SessionRemote,
        private val appSettingsLocal: AppSettingsLocal,
        private val itemRemote: ItemRemote,
        private val itemLocal: ItemLocal,
        private val userMessagesLocal: UserMessagesLocal,
        private val geoFenceLocal: GeoFenceLocal,
        private val batchRemote: BatchRemote,
        private val eventObservable: EventObservable,
        private val analyticsRepository: AnalyticsRepository
) {
    protected fun <T> withTry(block: () -> T): T {
        try {
            return block()
        } catch (exception: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", exception)
            if (exception is KotlinNullPointerException) {
                throw exception
            } else {
                if (exception is EnterpriseException) {
                    throw exception.toDomain()
                } else {
                    throw exception
                }
            }
        }
    }

    protected fun <T> withTryReloginUpdate(token: String, block: (String) -> T): T {
        return try {
            block(sessionLocal.sid)
        } catch (exception: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", exception)
            if (exception !is KotlinNullPointerException) {
                if (exception is EnterpriseException) {
                    if (exception.code == 1) {// invalid session
                        analyticsRepository.postEvent(AnalyticsEvent("error_api", "error_code", exception.code.toString()))
                        try {
                            // Non-Enterprise exceptions thrown from here on propagate unchanged,
                            // because the inner catch handles only EnterpriseException.
                            val sessionResponse = sessionRemote.loginToken(appSettingsLocal.appId, token)
                            UrlSource.ajaxVersion = sessionResponse.ajaxVersion
                            UrlSource.localVersion = sessionResponse.localVersion
                            geoFenceLocal.clearCache()
                            // The session must be stored before postLoginInitialization, because
                            // that method reads userId, resourceId and its other inputs from
                            // sessionLocal.
                            sessionLocal.initSession(sessionResponse)

                            val isUnitsMode = appSettingsLocal.isUnitsMonitoringMode
                            // Which unit ids are monitored depends on both the hosting monitoring
                            // mode and the units monitoring mode.
                            val monitoringUnitsIds = sessionLocal.getMonitoringUnitIds(sessionLocal.isHostingMonitoringMode, isUnitsMode)
                            postLoginInitialization(sessionResponse.sessionId, monitoringUnitsIds)
                            updateSessionUnits(monitoringUnitsIds, sessionResponse)
                            // Because of this check, updateSessionGroups is only reached with
                            // isUnitsMode false here.
                            if (!isUnitsMode) updateSessionGroups(monitoringUnitsIds, sessionResponse, isUnitsMode)
                            eventObservable.notify(Event.SESSION_RESTORED)
                            // The retried block's result becomes the result of the whole try
                            // expression. If it fails with an EnterpriseException, the catch below
                            // handles it like a relogin failure.
                            block(sessionResponse.sessionId)
                        } catch (reLoginException: EnterpriseException) {
                            // session expired
                            if (reLoginException.code == 7 || reLoginException.code == 8) {
                                // Other relogin error codes skip this event but are still
                                // converted and thrown.
                                eventObservable.notify(Event.SESSION_EXPIRED)
                            }
                            throw reLoginException.toDomain()
                        }
                    } else {
                        throw exception.toDomain()
                    }
                } else {
                    throw exception
                }
            } else {
                throw exception
            }
        }
    }

    /**
     * Sends the monitoring ids as the third argument and reads AVL_UNIT_GROUP from the returned
     * map, casting it unchecked to List<GroupData>. A missing key yields an empty list. Because
     * isUnitsMode is false, the second list passed to updateSessionGroups is empty.
     */
    private fun updateSessionGroups(monitoringUnitsIds: List<Long>, sessionResponse: SessionData, isUnitsMode: Boolean) {
        val groupData = itemRemote.updateSessionItems(
                null,
                null,
                monitoringUnitsIds,
                null,
                sessionResponse.sessionId
        )
        itemLocal.updateSessionGroups(
                if (groupData.containsKey(ItemType.AVL_UNIT_GROUP)) groupData[ItemType.AVL_UNIT_GROUP] as List<GroupData> else mutableListOf(),
                if (isUnitsMode.not()) emptyList() else monitoringUnitsIds
        )
    }

    /**
     * Sends the monitoring ids as the first argument and stores the AVL_UNIT entry as units, or an
     * empty list if the key is absent. The second argument to updateSessionUnits is always an
     * empty list.
     */
    private fun updateSessionUnits(monitoringUnitsIds: List<Long>, sessionResponse: SessionData) {
        val units = itemRemote.updateSessionItems(
                monitoringUnitsIds,
                null,
                null,
                null,
                sessionResponse.sessionId
        )
        itemLocal.updateSessionUnits(if (units.containsKey(ItemType.AVL_UNIT)) units[ItemType.AVL_UNIT] as List<UnitData> else mutableListOf(), emptyList())
    }

    /**
     * Also public, so it can run after a normal login. The expiry check comes before any remote
     * call: an expired local session is logged out, its items are cleared, and
     * LocalExpiredException is thrown in domain form.
     */
    fun postLoginInitialization(sessionId: String, units: List<Long>): DataToUpdatePostLogin {
        if (sessionLocal.isWialonLocalExpired) {
            sessionLocal.logout()
            itemLocal.clear()
            throw LocalExpiredException().toDomain()
        }
        val dataToUpdate = batchRemote.doPostLoginInitialization(
                sessionLocal.userId,
                sessionLocal.resourceId,
                sessionLocal.mapZones,
                sessionLocal.zonesFlag,
                sessionLocal.timeZoneInServerFormat,
                sessionLocal.deviceDensity,
                sessionLocal.updatedMobileMonitoringUnitIds,
                units,
                sessionId
        )
        // A null date format or null first weekday leaves the current value in sessionLocal
        // unchanged. The weekday arrives in a form that needs toInt.
        with(dataToUpdate.locale) {
            first?.let { sessionLocal.dateTimeFormat = it }
            second?.let { sessionLocal.firstWeekDay = it.toInt() }
        }
        // When the list is non-empty, the first pair must have both values non-null, or the !!
        // throws. The second pair is optional. For example, a single entry [(a, b)] gives
        // setDst(a, b, null, null).
        with(dataToUpdate.dst) {
            if (this.isNotEmpty()) {
                sessionLocal.setDst(
                        this[0].first!!,
                        this[0].second!!,
                        if (this.size > 1) this[1].first else null,
                        if (this.size > 1) this[1].second else null
                )
            }
        }

        // Each server notification is stamped with the current user before the sync, so inserted
        // messages are stored under that user.
        dataToUpdate.userNotifications.forEach { it.userId = sessionLocal.userId }
        val measureUsers = mutableMapOf<Long, Int>()
        val accessLevels = mutableMapOf<Long, Long>()
        val notifications = mutableListOf<NotificationData>()
        val resources = mutableListOf<String>()
        // Maps from all resources are merged into one. When two resources share a key, the later
        // resource's value wins through putAll. Resource ids are kept as strings.
        dataToUpdate.resourceData.forEach {
            it.measureUser?.let { measureUsers.putAll(it) }
            it.userAccessLevel?.let { accessLevels.putAll(it) }
            it.notifications?.let { notifications.addAll(it) }
            resources.add(it.id.toString())
        }
        sessionLocal.apply {
            setResourceMeasure(measureUsers)
            setResourceAccess(accessLevels)
            this.resources = resources
            reportTemplates = dataToUpdate.reportsTemplates
            notificationTemplates = notifications
        }
        updateMessages(dataToUpdate.userNotifications, sessionLocal.userId)
        return dataToUpdate
    }

    /**
     * The cache is read once before any change, and every comparison works on that snapshot.
     * Server messages with new ids are inserted, cached ids missing from the server are removed,
     * and messages whose id matches but whose creationTime differs are replaced. For example,
     * cached {1@t1, 2@t2} and server {2@t3, 3@t4} insert 3, remove 1 and replace 2 with the server
     * copy.
     */
    private fun updateMessages(userNotifications: List<UserNotificationModel>, userId: Long) {
        val cachedUserMessages = userMessagesLocal.getCachedUserMessages(userId)
        if (userNotifications.isEmpty()) userMessagesLocal.removeAllMessages(sessionLocal.userId)
        getMessagesToAdd(cachedUserMessages, userNotifications).takeIf { it.isNotEmpty() }?.let { userMessagesLocal.insertUserMessages(it) }
        getMessagesToDelete(cachedUserMessages, userNotifications).forEach { userMessagesLocal.removeMessage(it.id!!, sessionLocal.userId) }
        getCachedMessagesWithSameId(cachedUserMessages, userNotifications).forEach {
            val serverMessage = userNotifications.firstOrNull { message -> it.id == message.id }
            val isIdSame = it.id == serverMessage?.id
            val isTimestampSame = it.creationTime == serverMessage?.creationTime
            // Replacement is done as remove then insert, so the server copy fully overwrites the
            // cached one.
            if (isIdSame && !isTimestampSame) {
                userMessagesLocal.removeMessage(it.id!!, sessionLocal.userId)
                userMessagesLocal.insertUserMessages(listOf(serverMessage!!))
            }
        }
    }

    /**
     * Returns the fetched messages whose id matches no cached id. The elvis operator adds a
     * message only when firstOrNull finds no match.
     */
    private fun getMessagesToAdd(
            cached: List<UserNotificationModel>,
            fetched: List<UserNotificationModel>
    ): List<UserNotificationModel> {
        return mutableListOf<UserNotificationModel>().apply {
            fetched.forEach { fetchedNotification ->
                cached.firstOrNull() { cachedNotification -> fetchedNotification.id == cachedNotification.id }
                        ?: add(fetchedNotification)
            }
        }
    }

    /**
     * Returns the cached messages whose id also appears in the fetched list, keeping the cached
     * order.
     */
    private fun getCachedMessagesWithSameId(
            cached: List<UserNotificationModel>,
            fetched: List<UserNotificationModel>
    ): List<UserNotificationModel> {
        return mutableListOf<UserNotificationModel>().apply {
            cached.forEach { cachedNotification -> fetched.firstOrNull() { serverMessage -> cachedNotification.id == serverMessage.id }?.let { add(cachedNotification) } }
        }
    }

    /**
     * Returns the cached messages whose id is absent from the fetched list; these are the ones to
     * delete.
     */
    private fun getMessagesToDelete(
            cached: List<UserNotificationModel>,
            fetched: List<UserNotificationModel>
    ): List<UserNotificationModel> {
        return mutableListOf<UserNotificationModel>().apply {
            cached.forEach { cachedNotification -> fetched.firstOrNull() { serverMessage -> cachedNotification.id == serverMessage.id } ?: add(cachedNotification) }
        }
    }
}
