/*
 * Parses the user locale response. An error found by parseError is wrapped and returned; otherwise
 * the gson held by the ResponseParser base maps the whole tree onto UserLocaleResponse.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.UserLocaleResponse

class UserLocaleParser(gson: Gson) : ResponseParser<UserLocaleResponse>(gson) {

  override fun parse(je: JsonElement?): RemoteResponse<UserLocaleResponse> {
    val error = parseError(je)
    if (error != null) {
      return RemoteResponse(error)
    }
    return RemoteResponse(gson.fromJson(je, UserLocaleResponse::class.java))
  }

}
