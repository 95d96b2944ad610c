/*
 * Turns a JSON response into a list of notification messages. A non-null result from parseError is
 * wrapped and returned at once. Otherwise each object in the "messages" array that has a "p"
 * object is mapped by gson into a NotificationMessage.
 */
package com.jalberix.wialon.remote.notifications

import com.google.gson.JsonElement
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.NotificationMessage

class NotificationServiceGetLastNotificationMessagesBatchBuilderClosure1x1x1 internal constructor() :
    ResponseParser<List<NotificationMessage>>() {
    override fun parse(je: JsonElement?): RemoteResponse<List<NotificationMessage>> {
        parseError(je)?.let { return RemoteResponse(it) }
        // This point is reached only when parseError returned null.
        val json = je!!.asJsonObject
        val notificationMessages = mutableListOf<NotificationMessage>()

        // The array is read only when both keys are present; otherwise an empty list comes back as
        // a normal result.
        if (json.has("count") && json.has("messages")) {
            val messages = json["messages"].asJsonArray
            for (element in messages) {
                // Entries that are not objects or that lack "p" are skipped, so the list can be
                // shorter than the array.
                if (element.isJsonObject && element.asJsonObject.has("p")) {
                    val p = element.asJsonObject["p"].asJsonObject
                    val notificationMessage = gson.fromJson(p, NotificationMessage::class.java)
                    notificationMessages.add(notificationMessage)
                }
            }
        }
        return RemoteResponse(notificationMessages)
    }
}
