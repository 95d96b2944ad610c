/*
 * Builds JSON request parameters for geofence operations and sends them through the injected API
 * objects, passing the session id and the API URL from urlHelper. Single operations go straight to
 * geoFenceApi or itemApi. Multi-part work (layer refresh, details for many resources, zones by
 * point) is queued on a BatchBuilder and sent once through batchApi. Each result passes through
 * checkError from BaseService before use, and batched replies are read in the order their requests
 * were queued.
 */
package com.jalberix.wialon.remote.geofence

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ZoneData
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.geofence.GeoFenceApi
import com.jalberix.wialon.remote.api.item.ItemApi
import com.jalberix.wialon.remote.api.item.dataflags.ResourcesFlag
import com.jalberix.wialon.remote.api.reports.ReportsApi
import com.jalberix.wialon.remote.parser.ZoneByPointParser
import com.jalberix.wialon.remote.parser.ZoneResolveParser

class GeoFenceService(
    private val geoFenceApi: GeoFenceApi,
    private val reportsApi: ReportsApi,
    private val itemApi: ItemApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper
) : BaseService(), GeoFenceRemote {

    /**
     * Deletes zone zoneId from resource resId; resId is sent both inside the JSON and as a
     * separate argument, and the checked result is discarded.
     */
    override fun deleteGeoFence(resId: Long, zoneId: Long, sid: String) {
        val jsonParam = JsonObject().apply {
            addProperty("itemId", resId)
            addProperty("id", zoneId)
            addProperty("callMode", "delete")
        }
        checkError(geoFenceApi.delete(urlHelper.getApiUrl(), jsonParam.toString(),
            resId, sid))

    }

    /**
     * Fetches the resource's geofences with the spec from getSearchGeoFenceParams, then maps each
     * remote GeoFence through toData, where hasDetails always starts false.
     */
    override fun loadGeoFences(resourceId: Long, sid: String): List<GeoFenceData> {
        return checkError(
            itemApi.getGeoFences(resourceId, urlHelper.getApiUrl(), getSearchGeoFenceParams()
                .toString(), sid)).toList().toData()
    }

    override fun subscribeToGeoFences(resourceId: Long, sid: String): List<GeoFenceData> {

        // Requests geofence data for avl_resource items, with the flags value taken from
        // ResourcesFlag.GEOFENCES.
        val json = JsonObject().apply {
            addProperty("type", "type")
            addProperty("max_items", -1)
            addProperty("data", "avl_resource")
            addProperty("mode", 1)
            addProperty("flags", ResourcesFlag.GEOFENCES.value)
        }

        val params = JsonObject().apply {
            add("spec", JsonArray().apply {
                add(json)
            })
        }

        // Each returned item may carry its own geofence list; a null list counts as empty, and all
        // lists are concatenated in response order with no further mapping.
        return checkError(
            geoFenceApi.subscribeToGeoFences(resourceId, urlHelper.getApiUrl(),
                params.toString(), sid)).toList()
            .flatMap { it.geoFences ?: emptyList() }
    }

    override fun updateGeofencesLayers(
        resourceId: Long,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        sid: String
    ) {
        // One Gson and one builder are shared by the three operations below, which are queued in
        // this order (clear reports, remove layer, create layer) and sent together only when
        // batchApi.batch runs.
        val gson = Gson()
        val builder = BatchBuilder()
        reportsApi.clearReports(builder, gson)
        geoFenceApi.removeGeofencesLayer(builder, gson)
        geoFenceApi.createGeofencesLayer(builder, mapZones, zonesFlags, gson)
        checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
    }

    /**
     * Shared body for create and update. Both zoom bounds are shifted down by one, so a
     * minVisibleZoom of 5 is sent as 4; a null zoom or color throws NullPointerException through
     * !!.
     */
    private fun toJsonObjectParam(geoFence: GeoFenceDetailsData): JsonObject =
        JsonObject().apply {
            addProperty("itemId", geoFence.resourceId)
            addProperty("id", geoFence.geoFenceId)
            addProperty("n", geoFence.name)
            addProperty("d", geoFence.description)
            addProperty("min", geoFence.minVisibleZoom!! - 1)
            addProperty("max", geoFence.maxVisibleZoom!! - 1)
            addProperty("t", geoFence.type)
            // Each point becomes an object with x, y and radius r, kept in the order of
            // geoFence.points.
            add("p", JsonArray().apply {
                geoFence.points.forEach { point ->
                    val pointJson  = JsonObject().apply {
                        addProperty("x", point.x)
                        addProperty("y", point.y)
                        addProperty("r", point.radius)
                    }
                    add(pointJson)
                }
            })
            addProperty("w", geoFence.wParam)
            // The flag field is always 112 here, whatever the zone's own flags are.
            addProperty("f", 112)
            // Masking with 0xFFFFFFFFL keeps the low 32 bits as a non-negative number, so a color
            // of -1 is sent as 4294967295.
            addProperty("c", geoFence.color!!.toLong() and 0xFFFFFFFFL)
        }

    /**
     * Sends the shared body with callMode update and maps the returned zone to GeoFenceData.
     */
    override fun updateGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData {
        val jsonParam = toJsonObjectParam(geoFence).apply {
            addProperty("callMode", "update")
        }
        return checkError(
            geoFenceApi.update(urlHelper.getApiUrl(),
                jsonParam.toString(), geoFence.resourceId, sid)).toData()
    }

    /**
     * Same endpoint and body as updateGeoFence; only callMode differs, and the id sent is whatever
     * geoFenceId holds.
     */
    override fun createGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData {
        val jsonParam = toJsonObjectParam(geoFence).apply {
            addProperty("callMode", "create")
        }
        return checkError(
            geoFenceApi.update(urlHelper.getApiUrl(),
                jsonParam.toString(), geoFence.resourceId, sid)).toData()
    }

    override fun copyGeoFence(geoFence: GeoFenceDetailsData, sid: String): GeoFenceData {
        // Built apart from toJsonObjectParam: id is 0 with callMode create, the zone's own flags
        // are sent instead of a fixed value, description and zoom limits are left out, and
        // oldItemId and oldZoneId point at the source zone.
        val jsonParam = JsonObject().apply {
            addProperty("itemId", geoFence.resourceId)
            addProperty("id", 0)
            addProperty("callMode", "create")
            addProperty("n", geoFence.name)
            addProperty("t", geoFence.type)
            addProperty("w", geoFence.wParam)
            addProperty("f", geoFence.flags)
            addProperty("c", geoFence.color!!.toLong() and 0xFFFFFFFFL)
            add("p", JsonArray().apply {
                geoFence.points.forEach { point ->
                    val pointJson = JsonObject().apply {
                        addProperty("x", point.x)
                        addProperty("y", point.y)
                        addProperty("r", point.radius)
                    }
                    add(pointJson)
                }
            })
            addProperty("oldItemId", geoFence.resourceId)
            addProperty("oldZoneId", geoFence.geoFenceId)
        }
        return checkError(
            geoFenceApi.update(urlHelper.getApiUrl(),
                jsonParam.toString(), geoFence.resourceId, sid)).toData()
    }

    override fun getGeoFenceDetails(itemId: Long, zoneId: Long,
                                    sid: String): GeoFenceDetailsData {
        val jsonParam = JsonObject().apply {
            add("itemId", JsonPrimitive(itemId))
            add("col", JsonArray().apply { add(JsonPrimitive(zoneId)) })
            add("flags", JsonPrimitive(27))
        }

        // Asks for a single zone in col and returns the first entry of the checked result; an
        // empty result makes first() throw NoSuchElementException.
        return checkError(
            geoFenceApi.getGeoFenceDetails(urlHelper.getApiUrl(),
                jsonParam.toString(), sid)).first()
    }

    override fun getGeoFenceDetails(
        maps: Map<Long, List<GeoFenceDetailsData>>,
        sid: String
    ): List<GeoFenceDetailsData> {
        // Queues one get_zone_data request per resource key and sends them all in one batch. Each
        // reply is checked on its own, cast to a list and appended in reply order; a null reply
        // list yields an empty result.
        val list = ArrayList<GeoFenceDetailsData>()
        val builder = BatchBuilder()
        maps.forEach { (itemId: Long, ids: List<GeoFenceDetailsData>) ->
            getGeoFenceDetails(builder, itemId, ids)
        }
        checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid)).getAllResponse()?.forEach {
            (checkError(it) as List<GeoFenceDetailsData>).forEach { geoFence ->
                list.add(geoFence)
            }
        }
        return list
    }

    override fun getGeoFencesByPoints(
        sid: String,
        zoneIds: JsonObject,
        list: List<PositionData>
    ): List<ZoneData> {
        val result = ArrayList<ZoneData>()
        // An empty position list returns at once, so no batch is built or sent.
        if (list.isEmpty()) {
            return result
        }

        val builder = BatchBuilder()
        list.forEach { position ->
            getZoneByPoint(builder, position, zoneIds)
        }

        // Replies are matched to positions by index, which relies on the batch answering in the
        // order getZoneByPoint queued requests; reply n becomes result entry n for list[n].
        checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid)).getAllResponse()?.forEachIndexed { index, it ->
            val response = checkError(it) as Map<String, List<Number>>
            val position = list[index]

            val zones = ArrayList<GeoFenceDetailsData>()
            // Each reply maps resource id strings to lists of zone ids; for example key "12" with
            // [3, 4] gives two entries built from (12, 3) and (12, 4). A non-numeric key throws
            // NumberFormatException.
            response.forEach {
                it.value.forEach { id ->
                    zones.add(GeoFenceDetailsData(it.key.toLong(), id.toLong()))
                }
            }

            result.add(ZoneData(position.latitude, position.longitude, zones))
        }

        return result

    }

    /**
     * Queues one resource/get_zones_by_point request for a single position; the same zoneIds
     * object is placed in every queued spec.
     */
    private fun getZoneByPoint(
        builder: BatchBuilder,
        positionData: PositionData, zoneIds: JsonObject
    ): BatchBuilder {
        val gson = Gson()
        val jsonGeoFences = JsonObject().apply {
            add("zoneId", zoneIds)
            addProperty("lat", positionData.latitude)
            addProperty("lon", positionData.longitude)
        }
        builder.add(
            "resource/get_zones_by_point",
            HashMap<String, JsonElement>().apply {
                this["spec"] = jsonGeoFences
            }, ZoneByPointParser(gson)
        )
        return builder
    }

    /**
     * Queues one resource/get_zone_data request for itemId listing every geoFenceId in zoneIds,
     * with replies parsed by ZoneResolveParser.
     */
    private fun getGeoFenceDetails(builder: BatchBuilder, itemId: Long,
                                           zoneIds: List<GeoFenceDetailsData>): BatchBuilder {
        val gson = Gson()
        builder.add(
            "resource/get_zone_data", HashMap<String, JsonElement>().apply {
                this["itemId"] = JsonPrimitive(itemId)
                this["col"] = JsonArray().apply {
                    zoneIds.forEach {
                        this.add(JsonPrimitive(it.geoFenceId))
                    }
                }
                this["flags"] = JsonPrimitive(19)
            }, ZoneResolveParser(gson)
        )
        return builder
    }

    /**
     * Searches avl_resource items by name property with mask *, requesting base and geofence data
     * combined by bitwise or.
     */
    private fun getSearchGeoFenceParams(): JsonObject {
        val spec = JsonObject().apply {
            addProperty("itemsType", ItemType.AVL_RESOURCE.value)
            addProperty("propType", "propitemname")
            addProperty("sortType", "geofence")
            addProperty("propName", "geofence")
            addProperty("propValueMask", "*")
        }
        return JsonObject().apply {
            addProperty("flags", ResourcesFlag.BASE.value or ResourcesFlag.GEOFENCES.value)
            addProperty("force", 1)
            addProperty("from", 0)
            addProperty("to", 0)
            add("spec", spec)
        }
    }

}
