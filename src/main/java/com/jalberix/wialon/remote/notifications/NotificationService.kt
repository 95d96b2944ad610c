/*
 * Builds Gson JSON requests for notification templates, notification message history and push-app
 * registration, and sends each as a string together with the session id and the URL from
 * urlHelper. Most methods fill a JsonObject, set "callMode" to pick create, update, delete or
 * enable, call the matching NotificationApi or BatchApi method, and pass the response through
 * checkError. Updates read the stored template first, rewrite its mobile_apps action for the user,
 * and then merge the new fields over the stored ones. The class keeps no mutable state of its own
 * beyond the three injected collaborators.
 */
package com.jalberix.wialon.remote.notifications

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.notifications.NotificationApi
import com.jalberix.wialon.remote.item.toData
import com.jalberix.wialon.remote.model.NotificationMessage

class NotificationService(private val notificationApi: NotificationApi,
                          private val batchApi: BatchApi,
                          private val urlHelper: UrlHelper)
    : BaseService(), NotificationRemote {

    /**
     * Creates a template from scratch: every field that NotificationData does not supply gets a
     * fixed default in toJsonObjectParam, and lang and timeZone are sent as "la" and "tz".
     */
    override fun create(notificationData: NotificationData, lang: String, timeZone: Int, sid: String) {
        val params = toJsonObjectParam(notificationData, lang, timeZone)
        params.addProperty("callMode", "create")
        // The create, delete, update and enable calls all go through the same
        // notificationApi.update endpoint and differ only by "callMode" and the fields sent.
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    /**
     * Delete needs only the owning resource ("itemId") and the template id.
     */
    override fun delete(notificationData: NotificationData, sid: String) {
        val params = JsonObject().apply {
            addProperty("itemId", notificationData.resourceId)
            addProperty("id", notificationData.id)
            addProperty("callMode", "delete")
        }
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    /**
     * Reads the current template before writing, so fields the caller cannot edit are sent back
     * unchanged.
     */
    override fun update(resourceId: Long, userId: Long, notificationData: NotificationData, sid: String) {
        // first() throws when the server returns no template for this id, so the template must
        // exist before update is called.
        val templateDetails = getNotificationDetails(resourceId, listOf(notificationData.id), sid).first()
        // This runs before mergeUpdatedParams because that method copies "act" from
        // notificationData.actions; the caller's actions are replaced by the server's actions with
        // this user added.
        notificationData.actions = mergeActionUpdatedParams(templateDetails.actions, userId)
        val params = mergeUpdatedParams(templateDetails, notificationData)
        params.addProperty("callMode", "update")
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    /**
     * Works like update but uses an already loaded template, so it makes no extra read request.
     */
    override fun updateStoreMsgFlags(resourceId: Long, userId: Long, notificationData: NotificationTemplateDetailed, sid: String) {
        notificationData.actions = mergeActionUpdatedParams(notificationData.actions, userId)
        // This is set before toData runs, because mergeUpdatedParams takes "itemId" from the
        // converted data.
        notificationData.resourceId = resourceId
        val params = mergeUpdatedParams(notificationData, toData(notificationData))
        params.addProperty("callMode", "update")
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    override fun enable(notificationData: NotificationData, isEnable: Boolean, sid: String) {
        val params = JsonObject().apply {
            addProperty("itemId", notificationData.resourceId)
            addProperty("id", notificationData.id)
            addProperty("callMode", "enable")
            // The server receives 1 to enable the template and 0 to disable it.
            addProperty("e", if (isEnable) 1 else 0)
        }
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    /**
     * Creates or updates this device's push registration and returns the server's answer converted
     * to MobileAppData.
     */
    override fun registerPush(mobileApp: MobileAppData, sid: String): MobileAppData {
        val params = JsonObject().apply {
            addProperty("n", mobileApp.name)
            addProperty("uid", mobileApp.registrationId)
            add("as", JsonObject().apply {
                addProperty("appid", mobileApp.appId)
                addProperty("type", mobileApp.pushType)
                addProperty("device", mobileApp.device)
            })
            add("cp", JsonObject().apply {
                addProperty("un", mobileApp.userName)
                addProperty("ui", mobileApp.userId)
                // "uh" is left out entirely when there is no url hash, rather than being sent as
                // null.
                mobileApp.urlHash?.also {
                    addProperty("uh", it)
                }
            })
            addProperty("itemId", mobileApp.userId)
            // A null id means the app has never been registered: it is sent with id 0 and callMode
            // "create". Any other id updates that registration.
            if (mobileApp.id == null) {
                addProperty("id", 0)
                addProperty("callMode", "create")
            } else {
                addProperty("id", mobileApp.id)
                addProperty("callMode", "update")
            }
        }
        return toData(checkError(notificationApi.updatePush(urlHelper.getApiUrl(), params.toString(), sid)))
    }

    override fun unRegisterPush(mobileApp: MobileAppData, sid: String): MobileAppData {
        // An app that was never registered needs no server call, and an empty MobileAppData is
        // returned.
        if (mobileApp.id == null) return MobileAppData()
        val params = JsonObject().apply {
            addProperty("itemId", mobileApp.userId)
            addProperty("id", mobileApp.id)
            addProperty("callMode", "delete")
        }
        return toData(checkError(notificationApi.updatePush(urlHelper.getApiUrl(), params.toString(), sid)))
    }

    override fun getLastNotificationMessages(resourceId: Long, userId: Long, messageId: Int, currentTime: Long, messageCount: Int, sid: String): List<NotificationMessageData> {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            addProperty("lastTime", currentTime)
            addProperty("lastCount", messageCount)
            // messageId is OR-ed into a fixed constant whose low 16 bits are zero, so for ids
            // below 0x10000 the result is the constant plus the id, for example 3 gives 0x1140003.
            addProperty("flags", 0x1140000 or messageId)
            // Int.MAX_VALUE is 0x7FFFFFFF, so the mask covers every bit except the sign bit.
            addProperty("flagsMask", Int.MAX_VALUE)
            addProperty("loadCount", messageCount)
        }
        return toData(checkError(notificationApi.loadLastNotificationMessages(urlHelper.getApiUrl(), params.toString(), sid)), userId)
    }

    /**
     * Builds the same parameters as the single-type getLastNotificationMessages, with timeTo as
     * "lastTime", for use as one batch entry.
     */
    private fun getNotificationLoadIntervalParams(resourceId: Long, messageId: Int, timeFrom: Long, timeTo: Long, messageCount: Int) = JsonObject().apply {
        addProperty("itemId", resourceId)
        addProperty("lastTime", timeTo)
        addProperty("lastCount", messageCount)
        addProperty("flags", 0x1140000 or messageId)
        addProperty("flagsMask", Int.MAX_VALUE)
        addProperty("loadCount", messageCount)
    }

    /**
     * Sends one "messages/load_last" request per message id in a single batch and returns a map
     * from each id to its converted messages.
     */
    override fun getLastNotificationMessages(resourceId: Long, userId: Long, messageIds: List<Int>, timeFrom: Long, currentTime: Long, messageCount: Int, sid: String): Map<Int, List<NotificationMessageData>> {
        val batchBuilder = BatchBuilder()
        messageIds.forEach {
            batchBuilder.add("messages/load_last", getNotificationLoadIntervalParams(resourceId, it, timeFrom, currentTime, messageCount), NotificationServiceGetLastNotificationMessagesBatchBuilderClosure1x1x1())
        }

        val batch = checkError(batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid))
        val result = mutableMapOf<Int, List<NotificationMessageData>>()
        val batchResponse = batch.getAllResponse()
        // With no responses at all the map comes back empty, even if message ids were requested.
        if (batchResponse.isNullOrEmpty()) return result
        // Responses are matched to ids by position, so this depends on the batch answering in the
        // order the requests were added.
        messageIds.forEachIndexed { index, messageType ->
            val response = if (batchResponse[index].isSuccessful()) batchResponse[index].result as List<NotificationMessage> else listOf()
            result[messageType] = toData(response, userId)
        }

        return result
    }

    /**
     * Loads messages by index range, "indexFrom" to "indexTo", using the same flag scheme as the
     * load-last requests.
     */
    override fun getNotificationMessages(resourceId: Long, userId: Long, messageId: Int, indexFrom: Long, indexTo: Long, sid: String): List<NotificationMessageData> {
        val params = JsonObject().apply {
            addProperty("indexFrom", indexFrom)
            addProperty("indexTo", indexTo)
            addProperty("flags", 0x1140000 or messageId)
            addProperty("flagsMask", Int.MAX_VALUE)
        }
        return toData(checkError(notificationApi.getNotificationMessages(urlHelper.getApiUrl(), params.toString(), sid)), userId)
    }

    /**
     * Returns null when the server returns no template for this id, and otherwise returns the
     * first template, converted, with resourceId filled in.
     */
    override fun getNotificationTemplateDetails(resourceId: Long, notificationId: Long, sid: String): NotificationData? {
        val notificationList = getNotificationDetails(resourceId, listOf(notificationId), sid)
        if (notificationList.isEmpty()) return null
        notificationList[0].apply {
            this.resourceId = resourceId
        }
        return notificationList[0].apply { this.resourceId = resourceId }.toData()
    }

    override fun getNotificationTemplateDetails(resourceId: Long, notificationIds: List<Long>, sid: String) = getNotificationDetails(resourceId, notificationIds, sid)

    /**
     * Sends all requested ids in one "col" array, so one request loads any number of templates
     * from one resource.
     */
    private fun getNotificationDetails(resourceId: Long, notificationIds: List<Long>, sid: String): List<NotificationTemplateDetailed> {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            val jsonArray = JsonArray()
            notificationIds.forEach {
                jsonArray.add(it)
            }
            add("col", jsonArray)
        }
        return checkError(notificationApi.getNotificationTemplateDetails(urlHelper.getApiUrl(), params.toString(), sid))
    }

    // Adds the user to the "Wialon" app list of mobile_apps actions and turns on message storing
    override fun mergeActionUpdatedParams(oldAction: JsonArray, userId: Long) = JsonArray().apply {
        // Each action is added to the result. The only actions changed are mobile_apps actions
        // whose "apps" string parses to an object with a "Wialon" array; every other element is
        // passed through as is.
        oldAction.forEach { actionElement ->
            var res = actionElement
            if (res.isJsonObject) {
                val resObject = res.asJsonObject
                // The check for "p" keeps asJsonObject from being called on a missing field.
                if (resObject.has("t") && resObject["t"].asString == "mobile_apps" && resObject.has("p")) {
                    if (resObject["p"].asJsonObject.has("apps")) {
                        val pObj: JsonObject = res.asJsonObject["p"].asJsonObject
                        // "apps" is stored as a JSON text inside a string field, so it is parsed
                        // here and written back as a string below.
                        val apps = JsonParser().parse(res.asJsonObject["p"].asJsonObject["apps"].asString)
                        if (apps is JsonObject && apps.asJsonObject.has("Wialon")) {
                            val array = apps.asJsonObject["Wialon"].asJsonArray
                            // The id is added only when missing, so calling this again for the
                            // same user does not add a duplicate.
                            if (array.contains(JsonPrimitive(userId)).not()) {
                                array.add(userId)
                            }

                            // Removing and then adding "apps" replaces the old string with the
                            // edited one.
                            pObj.remove("apps")
                            pObj.addProperty("apps", apps.toString())
                            // An existing store_msg value is kept; "1" is added only when the key
                            // is absent.
                            if (pObj.has("store_msg").not()) pObj.addProperty("store_msg", "1")
                            // pObj and resObject are the same objects as in oldAction, so the
                            // input array's actions are changed in place as well as copied into
                            // the result.
                            actionElement.asJsonObject.remove("p")
                            actionElement.asJsonObject.add("p", pObj)
                            res = resObject
                        }
                    }
                }
            }
            add(res)
        }
    }

    /**
     * Takes the name, units ("un"), trigger and actions from notificationData and copies every
     * other field from the stored template, so an update changes only these four groups.
     */
    private fun mergeUpdatedParams(oldNotification: NotificationTemplateDetailed, notificationData: NotificationData) = JsonObject().apply {
        addProperty("itemId", notificationData.resourceId)
        addProperty("id", notificationData.id)
        addProperty("n", notificationData.name)
        val jsonArray = JsonArray()
        notificationData.itemsIds.forEach {
            jsonArray.add(it)
        }
        add("un", jsonArray)
        val trg = JsonObject().apply {
            addProperty("t", notificationData.controlType)
            add("p", notificationData.controlParameters)
        }
        add("trg", trg)
        add("act", notificationData.actions)
        // From here on every value comes from oldNotification, so the text, times, limits,
        // schedules and flags the server holds are kept.
        addProperty("txt", oldNotification.text)
        addProperty("ta", oldNotification.activationTime)
        addProperty("td", oldNotification.deactivationTime)
        addProperty("tz", oldNotification.timezone)
        addProperty("la", oldNotification.language)
        addProperty("ma", oldNotification.maxAlarmCount)
        add("sch", oldNotification.timeLimitation)
        add("ctrl_sch",  oldNotification.maxAlarmCountInterval)
        addProperty("fl", oldNotification.flags)
        addProperty("mast", oldNotification.minDurationAlertState)
        addProperty("mpst", oldNotification.minDurationPreviousState)
        addProperty("cdt", oldNotification.timeOfAlarm)
        addProperty("mmtd", oldNotification.maxTimeBetween)
        addProperty("cp", oldNotification.periodOfControl)
    }

    /**
     * Builds the full template for create. Only the id, name, text, activation time, units,
     * trigger and actions come from notificationData; the rest are constants or the lang and
     * timeZone arguments.
     */
    private fun toJsonObjectParam(notificationData: NotificationData, lang: String, timeZone: Int) = JsonObject().apply {
        addProperty("itemId", notificationData.resourceId)
        addProperty("id", notificationData.id)
        addProperty("n", notificationData.name)
        addProperty("txt", notificationData.text)
        addProperty("ta", notificationData.activationTime)
        // A new template is sent with "td", "ma", both schedules and "fl" set to 0.
        addProperty("td", 0)
        addProperty("tz", timeZone)
        addProperty("la", lang)
        addProperty("ma", 0)

        val jsonSchedule = JsonObject()
            .apply {
                addProperty("f1", 0)
                addProperty("f2", 0)
                addProperty("t1", 0)
                addProperty("t2", 0)
                addProperty("m", 0)
                addProperty("y", 0)
                addProperty("w", 0)
            }
        add("sch", jsonSchedule)

        val ctrlSchedule = JsonObject()
            .apply {
                addProperty("f1", 0)
                addProperty("f2", 0)
                addProperty("t1", 0)
                addProperty("t2", 0)
                addProperty("m", 0)
                addProperty("y", 0)
                addProperty("w", 0)
            }
        add("ctrl_sch", ctrlSchedule)
        val jsonArray = JsonArray()
        notificationData.itemsIds.forEach {
            jsonArray.add(it)
        }
        add("un", jsonArray)
        val trg = JsonObject().apply {
            addProperty("t", notificationData.controlType)
            add("p", notificationData.controlParameters)
        }
        add("trg", trg)
        add("act", notificationData.actions)
        addProperty("fl", 0)
        addProperty("mast", 0)
        addProperty("mpst", 0)
        addProperty("cdt", 0)
        // Both "mmtd" and "cp" start at 3600 for every newly created template.
        addProperty("mmtd", 3600)
        addProperty("cp", 3600)
    }
}
