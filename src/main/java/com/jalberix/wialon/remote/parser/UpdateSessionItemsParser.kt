/*
 * Groups the items of a session update by item class, or returns the error that parseError finds.
 * Each non-null "d" object is parsed with the constructor's endpoint and unitId.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.Item

class UpdateSessionItemsParser(gson: Gson, val endpoint: String, val unitId: Long? = null) : ResponseParser<Map<ItemType, List<Item>>>(gson) {

  override fun parse(je: JsonElement?): RemoteResponse<Map<ItemType, List<Item>>> {
    val error = parseError(je)
    if (error != null) {
      return RemoteResponse(error)
    }
    val itemsMap = LinkedHashMap<ItemType, MutableList<Item>>()
    val ja = je!!.asJsonArray
    ja.forEach { jsonElement: JsonElement ->
      val d = jsonElement.asJsonObject.get("d")
      // Elements whose "d" is JSON null are skipped instead of being parsed.
      if (d.isJsonNull) return@forEach
      val item = parseItem(gson, d.asJsonObject, endpoint, unitId)
      when (item.cls) {
        ItemType.AVL_UNIT.cls -> put(itemsMap, ItemType.AVL_UNIT, item)
        ItemType.AVL_UNIT_GROUP.cls -> put(itemsMap, ItemType.AVL_UNIT_GROUP, item)
        else -> {
          put(itemsMap, ItemType.AVL_UNIT, item)
        }
      }
    }
    return RemoteResponse(itemsMap)
  }

  private fun put(map: MutableMap<ItemType, MutableList<Item>>, type: ItemType, item: Item) {
    // A type's list is created on first use, so a type with no items has no key at all.
    val items = map.getOrPut(type) { mutableListOf() }
    items.add(item)
  }

}
