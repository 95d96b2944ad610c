/*
 * Turns a JSON array of report template details into domain data, including the unit and group ids
 * that each template is bound to. The error check runs first, and an error ends parsing before the
 * array is read. Each element is deserialized into a model. The model's params string is then
 * parsed again as JSON, so that binding ids can be read from "bind" (avl_unit, avl_unit_group) and
 * "bindGr". Each model is then converted together with those bindings.
 */
package com.jalberix.wialon.remote.api.reports

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.toData
import com.jalberix.wialon.remote.model.reports.ReportBindingModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateDetailsModel

class ReportDetailsParser(gson: Gson) : ResponseParser<List<ReportTemplateDetailsData>>(
    gson = gson
) {
    override fun parse(je: JsonElement?): RemoteResponse<List<ReportTemplateDetailsData>> {
        // A plain Gson is used here instead of the injected gson handed to the superclass, so any
        // configuration on the injected instance is not used for template deserialization.
        val libGson = Gson()

        val error = je.parseError()
        if (error != null) return RemoteResponse(error = error)

        // A non-error payload must be a JSON array, because Gson's asJsonArray throws
        // IllegalStateException for any other element type.
        val response = je!!.asJsonArray
        val details = mutableListOf<ReportTemplateDetailsData>()

        response.forEach { element ->
            val detail = libGson.fromJson(element, ReportTemplateDetailsModel::class.java)
            // params is a JSON document stored as a string inside each template, so it needs its
            // own parse before its keys can be read.
            val params = JsonParser().parse(detail.params)
            // Each binding list stays null unless a non-empty array is found, so a missing key, a
            // JSON null and an empty array all end up as null.
            val bindings = ReportBindingModel(null, null, null)

            // For example, params {"bind":{"avl_unit":[12,34]}} gives unitBindings [12,34] and
            // leaves groupBindings null.
            if (!params.isJsonNull && params.asJsonObject.has("bind")) {
                val bind = !params.asJsonObject["bind"].isJsonNull
                if (bind) {
                    val h = params.asJsonObject["bind"].asJsonObject
                    if (h.has("avl_unit")) {
                        val units = mutableListOf<Long>()
                        val hasUnits = !h["avl_unit"].isJsonNull
                        if (hasUnits) {
                            val avlUnitArray = h["avl_unit"].asJsonArray
                            // An empty array is skipped on purpose, which keeps unitBindings null
                            // instead of setting it to an empty list.
                            if (avlUnitArray.size() > 0) {
                                h["avl_unit"].asJsonArray.forEach { entry ->
                                    units.add(entry.asLong)
                                }
                                bindings.unitBindings = units
                            }
                        }
                    }
                    if (h.has("avl_unit_group")) {
                        val groups = mutableListOf<Long>()
                        val hasGroups = !h["avl_unit_group"].isJsonNull
                        if (hasGroups) {
                            val avlUnitGroupArray = h["avl_unit_group"].asJsonArray
                            if (avlUnitGroupArray.size() > 0) {
                                h["avl_unit_group"].asJsonArray.forEach { entry ->
                                    groups.add(entry.asLong)
                                }
                                bindings.groupBindings = groups
                            }
                        }
                    }
                }
            }
            // bindGr sits at the top level of params, beside bind, as a flat id array. For
            // example, {"bindGr":[7]} sets unitsByGroupBinding to [7].
            if (!params.isJsonNull && params.asJsonObject.has("bindGr")) {
                val bindGr = !params.asJsonObject["bindGr"].isJsonNull
                if (bindGr) {
                    val bindGrArray = params.asJsonObject["bindGr"].asJsonArray
                    if (bindGrArray.size() > 0) {
                        val unitIds = mutableListOf<Long>()
                        bindGrArray.forEach { unitId ->
                            unitIds.add(unitId.asLong)
                        }
                        bindings.unitsByGroupBinding = unitIds
                    }
                }
            }
            detail.toData(bindings.toData()).let {
                details.add(it)
            }
        }

        return RemoteResponse(
            data = details
        )
    }
}
