/*
 * Sends item requests to the remote API and converts the replies into app data models. Simple
 * loads build a JSON params object, call one ItemApi method with the session id and the URL from
 * UrlHelper, pass the reply through checkError and convert it. Session changes are grouped in a
 * BatchBuilder, where a core/update_data_flags command, unit event subscriptions and user custom
 * property writes go out as one request, and only the update_data_flags reply is read back. The
 * API URL is fetched again on every call, and nothing is stored between calls.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.item.SortedItemEvents
import com.jalberix.wialon.data.repository.item.UnitsStateEvents
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.api.item.ItemApi
import com.jalberix.wialon.remote.api.item.dataflags.DataFlag
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateDataFlagsSpec
import com.jalberix.wialon.remote.api.item.dataflags.ResourcesFlag
import com.jalberix.wialon.remote.api.item.dataflags.UnitDataFlag
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser

internal class ItemService(
    private val itemApi: ItemApi,
    private val eventsApi: EventsApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper
) : BaseService(),
    ItemRemote {

    /**
     * Searches all AVL_UNIT items through the one-argument getSearchItemsParams overload, which
     * asks for base and image flags.
     */
    override fun loadAllUnits(sid: String): List<UnitData> {
        val details = getSearchItemsParams(ItemType.AVL_UNIT)
        val response = itemApi.loadAllUnits(urlHelper.getApiUrl(), details.toString(), sid)
        return checkError(response).toAppUnitDataList()
    }

    override fun loadAllGroups(sid: String): List<GroupData> {
        val details = getSearchItemsParams(ItemType.AVL_UNIT_GROUP)
        val response = itemApi.loadAllGroups(urlHelper.getApiUrl(), details.toString(), sid)
        return checkError(response).toGroupDataList()
    }

    override fun loadAllResources(sid: String): List<ResourceData> {
        // Resources ask for base flags only and pass to = Int.MAX_VALUE, unlike the unit and group
        // searches, which pass base plus image flags and to = 0.
        val details = getSearchItemsParams(ItemType.AVL_RESOURCE, 1, DataFlag.BASE.value, 0, Int.MAX_VALUE)
        val response = itemApi.getResources(urlHelper.getApiUrl(), details.toString(), sid)
        return checkError(response).toResourceDataList()
    }

    /**
     * The search params are fixed; only the resource id and session vary between calls.
     */
    override fun loadReportsTemplate(resourceId: Long, sid: String): List<ReportTemplateData> {
        val details = getSearchReportsTemplateParams()
        val response =
            itemApi.getReportTemplates(resourceId, urlHelper.getApiUrl(), details.toString(), sid)
        return checkError(response).toReportTemplatesDataList()
    }

    override fun loadNotificationTemplate(resourceId: Long, sid: String): List<NotificationData> {
        val details = getSearchNotificationTemplateParams()
        val response = itemApi.getNotificationTemplates(
            resourceId,
            urlHelper.getApiUrl(),
            details.toString(),
            sid
        )
        return checkError(response).toNotificationTemplatesDataList()
    }

    /**
     * Changes which units and groups the session tracks in one batch and returns the items from
     * the update_data_flags reply, keyed by item type. Null or empty unit lists skip the matching
     * unsubscribe or subscribe call.
     */
    override fun updateSessionItems(
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>?,
        removeGroups: List<Long>?,
        sid: String
    ): Map<ItemType, List<*>> {
        val gson = Gson()
        val batchBuilder = BatchBuilder()
        // The data-flag command goes into the batch before any subscription change, and its reply
        // is the one read back below.
        changeDataFlags(batchBuilder, addUnits, removeUnits, addGroups, removeGroups, gson)
        if (!removeUnits.isNullOrEmpty()) {
            eventsApi.unsubscribeToUnitsEvents(batchBuilder, removeUnits.toSet())
        }
        if (!addUnits.isNullOrEmpty()) {
            eventsApi.subscribeToUnitsEvents(batchBuilder, addUnits.toSet())
        }

        // getResponseBySVC picks the reply of the command named core/update_data_flags out of the
        // batch result.
        val responseBySVC =
            checkError(batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid)).getResponseBySVC(
                "core/update_data_flags"
            )
        // The !! operators make a missing reply throw a NullPointerException; the unchecked cast
        // treats the reply as a map of Item lists for toDataItems.
        @Suppress("UNCHECKED_CAST")
        return (checkError(responseBySVC!!)!! as Map<ItemType, List<Item>>).toDataItems()
    }

    /**
     * Appends one core/update_data_flags command whose spec comes from getUpdateDataFlagsSpec and
     * whose reply is parsed by UpdateSessionItemsParser, then returns the builder it was given.
     * Group lists default to null so unit-only callers can omit them.
     */
    private fun changeDataFlags(
        batchBuilder: BatchBuilder,
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>? = null,
        removeGroups: List<Long>? = null,
        gson: Gson
    ): BatchBuilder {
        batchBuilder.add(
            "core/update_data_flags", JsonObject().apply {
                add(
                    "spec", getUpdateDataFlagsSpec(
                        addUnits,
                        removeUnits,
                        addGroups,
                        removeGroups
                    )
                )
            }, UpdateSessionItemsParser(gson, urlHelper.getApiUrl())
        )
        return batchBuilder
    }

    override fun addNewUnits(
        userId: Long,
        items: List<Long>,
        monitoringUnits: List<Long>,
        sid: String
    ): Map<ItemType, List<*>> {
        // An empty items list returns an empty map without sending any request.
        if (items.isNullOrEmpty()) {
            return emptyMap()
        }
        // Merges the current monitoring units with the new ones; the set drops duplicates, so
        // monitoringUnits [1, 2] and items [2, 3] give [1, 2, 3].
        val unitsIds = monitoringUnits.toMutableSet()
        unitsIds.addAll(items)

        val batchBuilder = BatchBuilder()
        // Batch order: write m_monu with the merged list, add data flags for the new units with
        // nothing removed, subscribe to their events, then clear mon_units_update_m.
        updateUserMonitoringUnitsProperty(batchBuilder, userId, unitsIds.toList(), false, Gson())
        changeDataFlags(
            batchBuilder,
            addUnits = items,
            removeUnits = listOf(),
            gson = Gson()
        )
        eventsApi.subscribeToUnitsEvents(batchBuilder, items.toSet())
        removeMobileMonitoringUpdateProperty(batchBuilder, userId, Gson())
        val responseBySVC = checkError(
            batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid)
        ).getResponseBySVC("core/update_data_flags")

        @Suppress("UNCHECKED_CAST")
        return (checkError(responseBySVC!!)!! as Map<ItemType, List<Item>>).toDataItems()
    }

    /**
     * Writes the given units into m_monu and sets m_mm to "0" in one batch; the reply is only
     * passed through checkError.
     */
    override fun updateMobileMonitoringPropertyOnFirstLogin(
        userId: Long,
        monitoringUnits: List<Long>,
        sid: String
    ) {
        val batchBuilder = BatchBuilder()
        updateUserMonitoringUnitsProperty(
            batchBuilder,
            userId,
            monitoringUnits.toList(),
            false,
            Gson()
        )
        updateUserMonitoringModeProperty(batchBuilder, userId, false, Gson())
        checkError(batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid))
    }

    /**
     * Queues a write of the unit ids as a JSON array string on the user, so [5, 7] becomes
     * "[5,7]"; isHosting picks monu over m_monu, and every caller here passes false.
     */
    private fun updateUserMonitoringUnitsProperty(
        batchBuilder: BatchBuilder,
        itemId: Long,
        monitoringUnits: List<Long>,
        isHosting: Boolean,
        gson: Gson
    ) =
        itemApi.updateUserCustomProperty(
            batchBuilder,
            itemId,
            if (isHosting) "monu" else "m_monu",
            gson.toJson(monitoringUnits),
            gson
        )

    /**
     * Queues a write of m_mm as "1" when isHosting is true, else "0".
     */
    private fun updateUserMonitoringModeProperty(
        batchBuilder: BatchBuilder,
        itemId: Long,
        isHosting: Boolean,
        gson: Gson
    ) =
        itemApi.updateUserCustomProperty(
            batchBuilder,
            itemId,
            "m_mm",
            if (isHosting) "1" else "0",
            gson
        )

    /**
     * Queues setting mon_units_update_m to an empty string; clearNewUnits makes the same write as
     * a standalone request.
     */
    private fun removeMobileMonitoringUpdateProperty(
        batchBuilder: BatchBuilder,
        itemId: Long,
        gson: Gson
    ) =
        itemApi.updateUserCustomProperty(batchBuilder, itemId, "mon_units_update_m", "", gson)

    /**
     * Hands the fetched events, the reply's server time and the ids the session already holds to
     * ItemUpdateParser for sorting.
     */
    override fun loadAvlEvents(
        sessionIds: Map<ItemType, Set<Long>>,
        sid: String
    ): SortedItemEvents {
        val response = checkError(itemApi.loadAvlEvent(urlHelper.getApiUrl(), sid))

        return ItemUpdateParser(sessionIds, response.serverTime, Gson()).parse(
            response.events, urlHelper.getApiUrl()
        )
    }

    /**
     * Turns message-parameter data flags on or off for the given units in one direct session
     * update and returns the converted items. AVL_UNIT entries of the reply get their ids by
     * position, item i taking unitIds[i], so the reply's unit list is taken to be in request
     * order. With no unit ids the spec holds one empty object.
     */
    override fun updateDataFlagsParametersMessage(
        unitIds: List<Long>,
        enable: Boolean,
        sid: String
    ): Map<ItemType, List<*>> = checkError(
        itemApi.updateSessionItems(
            urlHelper.getApiUrl(),
            paramsJson = JsonObject().apply {
                add(
                    "spec",
                    JsonArray().apply {
                        add(JsonObject().apply {
                            if (!unitIds.isNullOrEmpty()) {
                                addProperty("type", "col")
                                addProperty("max_items", -1)
                                add("data", JsonArray().apply {
                                    for (id in unitIds) add(id)
                                })
                                // Enabling sends mode 1 and disabling mode 2, both with the
                                // MESSAGE_PARAMS flag, so only the mode differs between the two
                                // cases.
                                if (enable) {
                                    addProperty("mode", 1)
                                    addProperty("flags", UnitDataFlag.MESSAGE_PARAMS.value)
                                } else {
                                    addProperty("mode", 2)
                                    addProperty("flags", UnitDataFlag.MESSAGE_PARAMS.value)
                                }
                            }
                        })
                    })
            }.toString(),
            sid = sid
        )
    ).apply {
        get(ItemType.AVL_UNIT)?.forEachIndexed { i, item ->
            item.id = unitIds?.get(i)
        }
    }.toDataItems()

    /**
     * Empties mon_units_update_m on the given item with a direct custom property call instead of a
     * batch.
     */
    override fun clearNewUnits(itemId: Long, sid: String) {
        checkError(
            itemApi.updateCustomProperty(
                urlHelper.getApiUrl(),
                JsonObject().apply {
                    addProperty("itemId", itemId)
                    addProperty("name", "mon_units_update_m")
                    addProperty("value", "")
                }.toString(), sid
            )
        )
    }

    /**
     * Sends language and measure with a fixed detalization value and converts the checked reply
     * with UnitsStateParser.
     */
    override fun loadCheckUpdates(lang: String, measure: Int, sid: String): UnitsStateEvents {
        val response = checkError(
            itemApi.loadCheckUpdates(
                urlHelper.getApiUrl(),
                JsonObject().apply {
                    addProperty("lang", lang)
                    addProperty("measure", measure)
                    addProperty("detalization", 39)
                }.toString(),
                sid
            )
        )

        return UnitsStateParser.parse(response)
    }

    /**
     * Filters by id, wrapping the single id in a JSON array, so 42 becomes [42]; the checked reply
     * is returned as the string.
     */
    override fun loadHardwareType(hardwareId: Long, sid: String): String {
        return checkError(
            itemApi.loadHardwareType(
                urlHelper.getApiUrl(),
                JsonObject().apply {
                    addProperty("filterType", "id")
                    add("filterValue", Gson().toJsonTree(arrayOf(hardwareId)))
                }.toString(), sid
            )
        )
    }

    /**
     * Default search: force 1, base and image flags, and from and to both 0.
     */
    private fun getSearchItemsParams(type: ItemType): JsonObject =
        getSearchItemsParams(type, 1, DataFlag.BASE.value or DataFlag.IMAGE.value, 0, 0)

    /**
     * Puts flags, force and the from/to range at the top level, and a spec that matches every
     * sys_name through the "*" mask, sorted by sys_name.
     */
    private fun getSearchItemsParams(
        type: ItemType,
        force: Int,
        dataFlags: Long,
        from: Int,
        to: Int
    ): JsonObject = JsonObject().apply {
        addProperty("flags", dataFlags)
        addProperty("force", force)
        addProperty("from", from)
        addProperty("to", to)
        add(
            "spec", JsonObject().apply {
                addProperty("itemsType", type.value)
                addProperty("sortType", "sys_name")
                addProperty("propName", "sys_name")
                addProperty("propValueMask", "*")
            })
    }

    /**
     * Resource search with base and report template flags; the spec filters and sorts on the
     * reporttemplates property with a "*" mask.
     */
    private fun getSearchReportsTemplateParams(): JsonObject = JsonObject().apply {
        addProperty("flags", ResourcesFlag.BASE.value or ResourcesFlag.REPORT_TEMPLATES.value)
        addProperty("force", 1)
        addProperty("from", 0)
        addProperty("to", 0)
        add(
            "spec", JsonObject().apply {
                addProperty("itemsType", ItemType.AVL_RESOURCE.value)
                addProperty("propType", "propitemname")
                addProperty("sortType", "reporttemplates")
                addProperty("propName", "reporttemplates")
                addProperty("propValueMask", "*")
            })
    }

    /**
     * Same shape as the report template search, with the notifications flag and property name
     * instead.
     */
    private fun getSearchNotificationTemplateParams(): JsonObject = JsonObject().apply {
        addProperty("flags", ResourcesFlag.BASE.value or ResourcesFlag.NOTIFICATIONS.value)
        addProperty("force", 1)
        addProperty("from", 0)
        addProperty("to", 0)
        add(
            "spec", JsonObject().apply {
                addProperty("itemsType", ItemType.AVL_RESOURCE.value)
                addProperty("propType", "propitemname")
                addProperty("sortType", "notifications")
                addProperty("propName", "notifications")
                addProperty("propValueMask", "*")
            })
    }

    /**
     * Stores param as given in the item's znsvlist custom property with a direct call.
     */
    override fun changeGeofencePreferences(itemId: Long, param: String, sid: String) {
        checkError(
            itemApi.updateCustomProperty(
                urlHelper.getApiUrl(),
                JsonObject().apply {
                    addProperty("itemId", itemId)
                    addProperty("name", "znsvlist")
                    addProperty("value", param)
                }.toString(),
                sid
            )
        )
    }
}
