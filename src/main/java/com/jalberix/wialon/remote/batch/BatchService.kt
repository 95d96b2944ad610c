/*
 * Sends grouped Wialon API calls as single batch requests and turns their results into app data.
 * Each operation fills a BatchBuilder with several service calls, some added directly and some by
 * handing the builder to ItemApi, EventsApi or GeoFenceApi. It then sends the whole batch once
 * through batchApi.batch with the session id and picks each result by service name or by custom
 * key. Post-login setup loads locale, DST ranges, user messages and resources, then runs a second
 * batch to attach report template bindings. The monitoring and unit-info methods change session
 * data flags and map the returned items to unit or group data.
 */
package com.jalberix.wialon.remote.batch

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.api.geofence.GeoFenceApi
import com.jalberix.wialon.remote.api.item.ItemApi
import com.jalberix.wialon.remote.api.item.dataflags.USER_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.api.item.dataflags.RESOURCE_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateInfoDataFlagsSpec
import com.jalberix.wialon.remote.api.reports.ReportDetailsParser
import com.jalberix.wialon.remote.drivers.DriversResolveParser
import com.jalberix.wialon.remote.drivers.TrailersResolveParser
import com.jalberix.wialon.remote.item.toAppUnitDataList
import com.jalberix.wialon.remote.item.toGroupDataList
import com.jalberix.wialon.remote.item.UserDstResponse
import com.jalberix.wialon.remote.item.UserLocaleResponse
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.parser.ResourceParser
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import com.jalberix.wialon.remote.parser.UserDstParser
import com.jalberix.wialon.remote.parser.UserLocaleParser
import com.jalberix.wialon.remote.parser.UserMessagesParser

import java.util.Calendar
import java.util.Locale
import java.util.SortedMap

class BatchService(
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper,
    private val itemApi: ItemApi,
    private val eventsApi: EventsApi,
    private val geoFenceApi: GeoFenceApi
) : BatchRemote, BaseService() {

    /**
     * Keys let results be fetched with getResponseByKey. The post-login batch queues
     * "core/update_data_flags" twice, once for the user and once for resources, so a lookup by
     * service name could not tell them apart.
     */
    companion object {
        const val BATCH_KEY_UNITS_DATA_FLAGS = "batch_key_units_data_flags"
        const val BATCH_KEY_USERS_DATA_FLAGS = "batch_key_users_data_flags"
        const val BATCH_KEY_RESOURCES_DATA_FLAGS = "batch_key_resources_data_flags"
    }

    override fun doPostLoginInitialization(
        userId: Long,
        resourceId: Long,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        timeZoneOffset: Int,
        deviceDensity: Int,
        updatedUnitsIds: List<Long>?,
        units: List<Long>,
        sid: String
    ): DataToUpdatePostLogin {

        // One Gson instance is shared by the parsers and helpers of this batch.
        val gson = Gson()
        val builder = BatchBuilder()
        builder.getLocale(userId, gson)
        builder.getDst(userId, timeZoneOffset, gson)
        // Density is shifted down by one here, and setLocale leaves it out when the shifted value
        // is 0. So a deviceDensity of 1 sends no density and 3 sends 2.
        builder.setLocale(timeZoneOffset, deviceDensity - 1, gson)
        builder.setSkipNonActiveItemsProperty(gson)
        builder.updateUserDataFlags(userId)
        geoFenceApi.createGeofencesLayer(builder, mapZones, zonesFlags, gson)
        builder.updateResourceDataFlags(resourceId)

        // checkError here fails the whole call if the batch itself failed; each sub-response below
        // is still checked on its own.
        val batchResponse = checkError(
            batchApi.batch(urlHelper.getApiUrl(), builder, sid)
        )

        // A missing locale response throws at !!, and a locale error propagates to the caller,
        // unlike DST.
        val userLocale = batchResponse.getResponseBySVC("user/get_locale")!!
            .checkError<UserLocaleResponse>()

        // A DST lookup that fails with EnterpriseException is tolerated and yields no DST ranges
        // in the result.
        val userDsts = try {
            batchResponse.getResponseBySVC("user/get_dst_time")!!.checkError<List<UserDstResponse>>()
        } catch (e: EnterpriseException) {
            emptyList<UserDstResponse>()
        }

        val messages = batchResponse.getResponseByKey(BATCH_KEY_USERS_DATA_FLAGS)!!
            .checkError<List<UserNotificationModel>>()

        val resources = batchResponse.getResponseByKey(BATCH_KEY_RESOURCES_DATA_FLAGS)!!
            .checkError<List<ResourceData>>()

        // Templates from every resource are flattened into one list, and resources whose
        // reportTemplates is null are skipped.
        val reportTemplates = mutableListOf<ReportTemplateData>()
        resources.forEach {
            if (it.reportTemplates != null) {
                reportTemplates.addAll(it.reportTemplates!!)
            }
        }
        // This starts a second network round trip and mutates the template objects in place by
        // setting their bindings.
        val reportTemplatesWithBindings = getReportTemplatesWithBindings(reportTemplates, sid)

        // The first pair is the user's date-time format and first week day; each DST entry becomes
        // a (from, to) pair.
        return DataToUpdatePostLogin(
            Pair(userLocale.dateTimeFormate, userLocale.firstWeekDay), userDsts.map {
                Pair(it.dstFrom, it.dstTo)
            },
            messages,
            resources,
            reportTemplatesWithBindings
        )
    }

    /**
     * Asks itemApi to add the given units to the session with no removals and no group changes.
     */
    private fun BatchBuilder.updateUnitsDataFlags(units: List<Long>): BatchBuilder {
        return itemApi.changeDataFlags(
            this, units, listOf(),
            null, null,
            urlHelper.getApiUrl(), Gson()
        )
    }

    /**
     * Groups template ids by resource in ascending resource id order and fetches details in one
     * batch. It then matches the response lists back to resources by position. Example: templates
     * (res 7, id 1), (res 3, id 2), (res 7, id 5) give {3:[2], 7:[1,5]}, so details[0] belongs to
     * resource 3 and details[1] to resource 7.
     */
    override fun getReportTemplatesWithBindings(
        templates: List<ReportTemplateData>,
        sid: String
    ): List<ReportTemplateData> {
        val idsByResources = sortedMapOf<Long, List<Long>>()
        // distinctBy keeps only the first template per resource; it serves only to list each
        // resource id once.
        val distinctTemplates = templates.distinctBy { it.resourceId }
        distinctTemplates.map { it.resourceId }.sorted().forEach { resourceId ->
            idsByResources[resourceId] =
                templates.filter { it.resourceId == resourceId }.map { it.id }
        }
        val reportTemplateDetails =
            getReportTemplatesDetails(idsByResources.toSortedMap(), sid)
        // details come back in the same order as the sorted resource ids
        val reportTemplateById = hashMapOf<Long, List<ReportTemplateDetailsData>>()
        // Index i pairs the i-th sorted resource id with the i-th response list, so both sides
        // must use the same ascending order.
        for (i in distinctTemplates.map { it.resourceId }.sorted().indices) {
            reportTemplateById[distinctTemplates.map { it.resourceId }.sorted()[i]] =
                reportTemplateDetails[i]
        }

        // Bindings are always overwritten and become null when no detail entry with the same id is
        // found for that template's resource.
        templates.forEach { reportTemplate ->
            reportTemplate.bindings =
                reportTemplateById[reportTemplate.resourceId]?.find { it.id == reportTemplate.id }?.bindings
        }
        return templates
    }

    /**
     * Queues one "report/get_report_data" call per resource, each listing that resource's template
     * ids in "col" with flags 1.
     */
    private fun getReportTemplatesDetails(
        idsByResources: SortedMap<Long, List<Long>>, sid: String
    ): List<List<ReportTemplateDetailsData>> {
        val builder = BatchBuilder()
        idsByResources.entries.forEach {
            builder.add(
                "report/get_report_data",
                JsonObject().apply {
                    addProperty("itemId", it.key)
                    add("col", JsonArray().apply {
                        it.value.forEach { add(it) }
                    })
                    addProperty("flags", 1)
                },
                ReportDetailsParser(Gson())
            )
        }
        // Results are read in request order and cast without checking to lists of parsed details.
        return checkError(
            batchApi.batch(urlHelper.getApiUrl(), builder, sid)
        ).getAllResponse()?.map { it.result } as List<List<ReportTemplateDetailsData>>
    }

    /**
     * Requests data flags for exactly one item, the user, by id list ("col") with max_items -1 and
     * mode 1. The result is parsed as user notifications.
     */
    private fun BatchBuilder.updateUserDataFlags(userId: Long): BatchBuilder {
        add(
            "core/update_data_flags",
            BATCH_KEY_USERS_DATA_FLAGS,
            JsonObject().apply {
                add("spec", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("type", "col")
                        addProperty("max_items", -1)
                        add("data", JsonArray().apply {
                            add(userId)
                        })
                        addProperty("mode", 1)
                        addProperty("flags", USER_UPDATE_DATA_FLAGS)
                    })
                })
            }, UserMessagesParser(Gson())
        )
        return this
    }

    /**
     * Selects items by type "avl_resource" rather than by ids; ResourceParser also receives
     * resourceId.
     */
    private fun BatchBuilder.updateResourceDataFlags(resourceId: Long): BatchBuilder {
        add(
            "core/update_data_flags",
            BATCH_KEY_RESOURCES_DATA_FLAGS,
            JsonObject().apply {
                add("spec", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("type", "type")
                        addProperty("max_items", -1)
                        addProperty("data", "avl_resource")
                        addProperty("mode", 1)
                        addProperty("flags", RESOURCE_UPDATE_DATA_FLAGS)
                    })
                })
            },
            ResourceParser(Gson(), resourceId)
        )
        return this
    }

    private fun BatchBuilder.setLocale(
        timeZoneOffset: Int,
        deviceDensity: Int,
        gson: Gson
    ): BatchBuilder {
        // The language code comes from the device's default locale, not from the user's server
        // settings.
        val locale = Locale.getDefault().language
        val data = hashMapOf(
            "tzOffset" to JsonPrimitive(timeZoneOffset),
            "language" to JsonPrimitive(locale)
        )
        // Density is optional; a value of 0 leaves the key out of the request entirely.
        if (deviceDensity != 0) {
            data.put("density", JsonPrimitive(deviceDensity))
        }
        add("render/set_locale", data, ErrorParser(gson))
        return this
    }

    private fun BatchBuilder.getLocale(userId: Long, gson: Gson): BatchBuilder {
        add(
            "user/get_locale", hashMapOf(
                "userId" to JsonPrimitive(userId)
            ), UserLocaleParser(gson)
        )
        return this
    }

    /**
     * Sets the session property skip_nonactive_items to "1", sent as a string.
     */
    private fun BatchBuilder.setSkipNonActiveItemsProperty(gson: Gson): BatchBuilder {
        add(
            "core/set_session_property", hashMapOf(
                "prop_name" to JsonPrimitive("skip_nonactive_items"),
                "prop_value" to JsonPrimitive("1")
            ), ErrorParser(gson)
        )
        return this
    }

    private fun BatchBuilder.getDst(
        userId: Long,
        timeZoneOffset: Int,
        gson: Gson
    ): BatchBuilder {
        // The calendar keeps the current year and time of day. Only the day of year changes, so
        // the range runs from day 1 to day 365 at the present clock time.
        val c = Calendar.getInstance()
        c.set(Calendar.DAY_OF_YEAR, 1)
        // Milliseconds are divided by 1000 to give Unix seconds for the API.
        val timeFrom = c.time.time / 1000
        c.set(Calendar.DAY_OF_YEAR, 365)
        val timeTo = c.time.time / 1000
        add(
            "user/get_dst_time",
            hashMapOf(
                "userId" to JsonPrimitive(userId), "timeFrom" to JsonPrimitive(timeFrom),
                "timeTo" to JsonPrimitive(timeTo)
            ),
            UserDstParser(gson)
        )
        return this
    }

    /**
     * Queues, in order: data-flag changes for units and groups, event unsubscribes, event
     * subscribes, the monitoring mode property and, outside hosting mode, the groups property. All
     * go in one request, and the returned update_data_flags items are converted by type.
     */
    override fun updateMonitoringGroups(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        isHosting: Boolean,
        sid: String
    ): Map<ItemType, List<Any>> {
        val gson = Gson()
        val builder = BatchBuilder()
        itemApi.changeDataFlags(
            builder, addUnits, removeUnits,
            addGroups, removeGroups,
            urlHelper.getApiUrl(), gson
        )
        // Event calls are skipped for empty lists, so nothing is queued for them.
        if (removeUnits.isNotEmpty()) {
            eventsApi.unsubscribeToUnitsEvents(builder, removeUnits.toSet())
        }
        if (addUnits.isNotEmpty()) {
            eventsApi.subscribeToUnitsEvents(builder, addUnits.toSet())
        }
        // we don't use removeMobileMonitoringUpdateProperty
        builder.updateUserMonitoringModeProperty(itemId, isHosting, gson)
        // Because this branch runs only when isHosting is false, the property key chosen inside is
        // always "m_mongr".
        if (!isHosting) {
            builder.updateUserMonitoringGroupsProperty(
                itemId,
                monitoringGroups,
                isHosting,
                gson
            )
        }

        // Unit items become app unit data and group items become group data. Any other item type
        // aborts the whole result with IllegalArgumentException.
        return checkError(
            batchApi.batch(urlHelper.getApiUrl(), builder, sid)
        )
            .getResponseBySVC("core/update_data_flags")!!
            .checkError<Map<ItemType, List<Item>>>()
            .mapValues { (itemType, items) ->
                when (itemType) {
                    ItemType.AVL_UNIT -> {
                        items.toAppUnitDataList()
                    }
                    ItemType.AVL_UNIT_GROUP -> {
                        items.toGroupDataList()
                    }
                    else -> {
                        throw IllegalArgumentException("Invalid ItemType = $itemType")
                    }
                }
            }
    }

    /**
     * Queues one custom-property update per map entry; apart from checkError on the batch, the
     * response is ignored.
     */
    override fun updateUserProperties(itemId: Long, properties: Map<String, String>, sid: String) {
        val gson = Gson()
        val builder = BatchBuilder()
        properties.entries.forEach {
            itemApi.updateUserCustomProperty(builder, itemId, it.key, it.value, gson)
        }
        checkError(
            batchApi.batch(urlHelper.getApiUrl(), builder, sid)
        )
    }

    /**
     * Works like updateMonitoringGroups but for units only, passing null group lists. Here
     * subscribes are queued before unsubscribes.
     */
    override fun updateMonitoringUnits(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        isHosting: Boolean,
        sid: String
    ): Map<ItemType, List<Any>> {
        val gson = Gson()
        val builder = BatchBuilder()
        itemApi.changeDataFlags(
            builder, addUnits, removeUnits,
            null, null,
            urlHelper.getApiUrl(), gson
        )
        if (addUnits.isNotEmpty()) {
            eventsApi.subscribeToUnitsEvents(builder, addUnits.toSet())
        }
        if (removeUnits.isNotEmpty()) {
            eventsApi.unsubscribeToUnitsEvents(builder, removeUnits.toSet())
        }
        // we don't use removeMobileMonitoringUpdateProperty
        builder.updateUserMonitoringModeProperty(itemId, isHosting, gson)
        // As with groups, this branch only runs outside hosting mode, so the key written is
        // "m_monu".
        if (!isHosting) {
            builder.updateUserMonitoringUnitsProperty(itemId, monitoringUnits, isHosting, gson)
        }

        return checkError(
            batchApi.batch(urlHelper.getApiUrl(), builder, sid)
        )
            .getResponseBySVC("core/update_data_flags")!!
            .checkError<Map<ItemType, List<Item>>>()
            .mapValues { (itemType, items) ->
                when (itemType) {
                    ItemType.AVL_UNIT -> {
                        items.toAppUnitDataList()
                    }
                    ItemType.AVL_UNIT_GROUP -> {
                        items.toGroupDataList()
                    }
                    else -> {
                        throw IllegalArgumentException("Invalid ItemType = $itemType")
                    }
                }
            }
    }

    /**
     * Gson writes the map with its Long keys as strings, e.g. {3=[1,2]} becomes {"3":[1,2]}.
     */
    private fun BatchBuilder.updateUserMonitoringGroupsProperty(
        userId: Long,
        monitoringGroupsIds: Map<Long, List<Long>>,
        isHostingMode: Boolean,
        gson: Gson
    ) =
        itemApi.updateUserCustomProperty(
            this, userId, if (isHostingMode) "mongr" else "m_mongr",
            gson.toJson(monitoringGroupsIds), gson
        )

    /**
     * Writes an empty value to "mon_units_update_m".
     */
    private fun BatchBuilder.removeMobileMonitoringUpdateProperty(userId: Long, gson: Gson) =
        itemApi.updateUserCustomProperty(this, userId, "mon_units_update_m", "", gson)

    /**
     * The value is {"add":[...]} listing the ids, e.g. {"add":[5,9]}, or an empty string when the
     * set is empty.
     */
    private fun BatchBuilder.updateMobileMonitoringUpdateProperty(
        userId: Long,
        newMobileUnitsIds: Set<Long>,
        gson: Gson
    ) =
        itemApi.updateUserCustomProperty(
            this, userId, "mon_units_update_m",
            if (newMobileUnitsIds.isNotEmpty()) JsonObject().apply {
                add("add", JsonArray().apply {
                    newMobileUnitsIds.forEach {
                        add(it)
                    }
                })
            }.toString() else "", gson
        )

    /**
     * The id list is stored as a JSON array, e.g. [4,8], under "monu" or "m_monu" depending on
     * hosting mode.
     */
    private fun BatchBuilder.updateUserMonitoringUnitsProperty(
        userId: Long,
        monitoringUnitsIds: List<Long>,
        isHostingMode: Boolean,
        gson: Gson
    ) =
        itemApi.updateUserCustomProperty(
            this, userId, if (isHostingMode) "monu" else "m_monu",
            gson.toJson(monitoringUnitsIds), gson
        )

    /**
     * Stores the mode as "1" for hosting and "0" otherwise.
     */
    private fun BatchBuilder.updateUserMonitoringModeProperty(
        userId: Long,
        isHostingMode: Boolean,
        gson: Gson
    ) =
        itemApi.updateUserCustomProperty(
            this, userId, "m_mm",
            if (isHostingMode) "1" else "0", gson
        )

    /**
     * Builds the data-flags spec for the added unit and optional removed unit, and queues driver
     * and trailer lookups for the added unit. Only AVL_UNIT results are accepted; any other type
     * throws.
     */
    override fun unitInfoInitialization(
        addUnit: Long,
        removeUnit: Long?,
        sid: String
    ): Map<ItemType, List<Any>> {

        val gson = Gson()
        val spec = getUpdateInfoDataFlagsSpec(addUnit, removeUnit)
        val coreUpdateDataFlagParams = hashMapOf("spec" to spec)

        val builder = BatchBuilder()
        builder.add(
            "core/update_data_flags", coreUpdateDataFlagParams,
            UpdateSessionItemsParser(gson, urlHelper.getApiUrl(), addUnit)
        )
        builder.getDrivers(addUnit)
        builder.getTrailers(addUnit)

        val batchResponse = checkError(
            batchApi.batch(urlHelper.getApiUrl(), builder, sid)
        )
        val updateDataFlagsResponse = batchResponse
            .getResponseBySVC("core/update_data_flags")!!.checkError<Map<ItemType, List<Item>>>()
        // Any exception, including a missing response at !!, leaves the unit with no drivers. A
        // data-flags failure, by contrast, propagates.
        val unitDrivers = try {
            batchResponse.getResponseBySVC("resource/get_unit_drivers")!!.checkError<List<Driver>>()
        } catch (e: Exception) {
            emptyList<Driver>()
        }
        // Trailer lookup failures are swallowed the same way and yield an empty list.
        val unitTrailers = try {
            batchResponse.getResponseBySVC("resource/get_unit_trailers")!!
                .checkError<List<Trailer>>()
        } catch (e: Exception) {
            emptyList<Trailer>()
        }

        return updateDataFlagsResponse
            .mapValues { (itemType, items) ->
                when (itemType) {
                    ItemType.AVL_UNIT -> {
                        // Drivers and trailers from the same batch are attached while converting
                        // the unit items.
                        items.toAppUnitDataList(unitDrivers, unitTrailers)
                    }
                    else -> {
                        throw IllegalArgumentException("Invalid ItemType = $itemType")
                    }
                }

            }
    }

    /**
     * Queues a driver lookup for one unit; the result is parsed by DriversResolveParser.
     */
    private fun BatchBuilder.getDrivers(addUnitId: Long): BatchBuilder {
        add(
            "resource/get_unit_drivers", hashMapOf(
                "unitId" to JsonPrimitive(addUnitId)
            ), DriversResolveParser(Gson())
        )
        return this
    }

    /**
     * Queues a trailer lookup for one unit; the result is parsed by TrailersResolveParser.
     */
    private fun BatchBuilder.getTrailers(addUnitId: Long): BatchBuilder {
        add(
            "resource/get_unit_trailers", hashMapOf(
                "unitId" to JsonPrimitive(addUnitId)
            ), TrailersResolveParser(Gson())
        )
        return this
    }

}
