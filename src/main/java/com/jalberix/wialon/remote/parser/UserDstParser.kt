/*
 * Reads a JSON object whose numeric keys map to integer flags, and pairs those keys into
 * UserDstResponse ranges. It returns an error for JSON null or for a payload that is not an
 * object.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.UserDstResponse
import com.jalberix.wialon.remote.model.Error

class UserDstParser(gson: Gson) : ResponseParser<List<UserDstResponse>>(gson) {

  override fun parse(je: JsonElement?): RemoteResponse<List<UserDstResponse>> {
    val error = parseError(je)
    if (error != null) {
      return RemoteResponse(error)
    }
    val list = arrayListOf<UserDstResponse>()
    je!!.let {
      if (it.isJsonNull) return RemoteResponse(Error())
      if (it.isJsonObject) {
        // Pairs keep the object's entry order; a non-numeric key or a non-integer value throws.
        val set = arrayListOf<Pair<Long, Int>>()
        it.asJsonObject.entrySet()?.forEach { entry ->
          val key = entry.key.toLong()
          val value = entry.value.asInt
          set.add(Pair(key, value))
        }
        when {
          // Only exactly four entries produce ranges, and any other count returns an empty list as
          // a success. With keys k0 to k3: when both outer flags are 0 and k2 < k1, the result is
          // (k0,k2) and (k1,k3); when the flags are 1,0,1,1, it is (k0,k1) and (k2,k3); otherwise
          // it is just (k1,k2).
          set.size == 4 -> {
            if ((set[2].first < set[1].first) && (set[0].second == 0 && set[3].second == 0)) {
              list.add(UserDstResponse(set[0].first, set[2].first))
              list.add(UserDstResponse(set[1].first, set[3].first))
            } else if (set[0].second == 1 && set[1].second == 0 && set[2].second == 1 && set[3].second == 1) {
              list.add(UserDstResponse(set[0].first, set[1].first))
              list.add(UserDstResponse(set[2].first, set[3].first))
            } else {
              list.add(UserDstResponse(set[1].first, set[2].first))
            }
          }
        }
        return RemoteResponse(list)
      }
    }
    return RemoteResponse(Error())
  }

}
