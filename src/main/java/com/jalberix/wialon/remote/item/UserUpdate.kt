/*
 * Builds a single UserData for one user out of a partial-update JSON object. parse stores the id,
 * turns the object into a map of raw elements with Gson, and sends the "prpu", "usnfu" and
 * "mappsu" entries to their own parsers; all other keys are ignored. The user field stays null
 * until the first handled entry creates it, and later entries update it in place. user is not
 * reset by parse, so repeated calls add to the same UserData. getResult returns that object.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UserPropertyData
import com.jalberix.wialon.remote.parser.parseMessagesProperty
import com.jalberix.wialon.remote.parser.parseMobileApp
import com.jalberix.wialon.remote.parser.parseProperty
import java.lang.reflect.Type

internal class UserUpdate constructor(private val gson: Gson) {

    /**
     * Kept so that whichever append helper runs first can create the UserData with this id.
     */
    private var userId: Long = 0
    private var user: UserData? = null

    fun parse(userId: Long, jo: JsonObject) {
        this.userId = userId

        val type: Type = object : TypeToken<Map<String, JsonElement>>() {}.type
        val data = gson.fromJson<Map<String, JsonElement>>(jo, type)

        for ((key, value) in data) {
            // Entries are handled in the map's iteration order. For example, if "usnfu" comes
            // before "prpu", the messages create PROPERTY first and the user property is then
            // merged into it.
            when (key) {
                "prpu" -> appendUserProperty(parseUserProperty(value.asJsonObject.toString()))
                "usnfu" -> appendMessages(parseMessageProperty(value.asJsonArray))
                "mappsu" -> appendMobileApp(parseMobileApps(value.asJsonArray))
            }
        }
    }

    private fun parseMobileApps(ja: JsonArray): MobileAppData {
        // The !! throws a NullPointerException when parseMobileApp returns null for the array.
        return parseMobileApp(ja)!!.toData()
    }

    private fun appendMobileApp(mobileApp: MobileAppData) {
        // Each update replaces MOBILE_APP with a one-element list rather than adding to the stored
        // list.
        if (user == null) user = UserData(userId, ItemData.Field.MOBILE_APP, listOf(mobileApp))
        else user!!.put(ItemData.Field.MOBILE_APP, listOf(mobileApp))
    }

    private fun append(field: ItemData.Field, value: Any) {
        if (user == null) user = UserData(userId, field, value)
        else user!!.put(field, value)
    }

    /**
     * With no user or no stored PROPERTY, the message property becomes the property. Otherwise its
     * notifications are added to the stored property's list, and nothing is added when that list
     * is null.
     */
    private fun appendMessages(property: UserPropertyData) {
        if (user == null) user = UserData(userId, ItemData.Field.PROPERTY, property)
        else if (user!!.get(ItemData.Field.PROPERTY) == null) user!!.put(ItemData.Field.PROPERTY, property)
        else (user!!.property?.notifications as? MutableList<UserNotificationModel>)?.addAll(property.notifications as MutableList<UserNotificationModel>)
    }

    private fun appendUserProperty(property: UserPropertyData) {
        if (user == null) user = UserData(userId, ItemData.Field.PROPERTY, property)
        else {
            // as? gives null when the stored value is not a UserPropertyData, so such a value is
            // replaced by the new property.
            var oldProperty = user!!.get(ItemData.Field.PROPERTY) as? UserPropertyData?
            if (oldProperty == null) user!!.put(ItemData.Field.PROPERTY, property)
            else {
                // mergeUserProperty changes oldProperty in place, so put stores the same object
                // again.
                oldProperty = mergeUserProperty(oldProperty, property)
                user!!.put(ItemData.Field.PROPERTY, oldProperty)
            }
        }
    }

    private fun mergeUserProperty(
        oldProperty: UserPropertyData,
        newProperty: UserPropertyData
    ): UserPropertyData {
        // Each entry of newProperty.notNullFields overwrites the old value under the same key, so
        // keys absent from it keep their old values.
        for ((key, value) in newProperty.notNullFields) {
            oldProperty.put(key, value)
        }
        return oldProperty
    }

    private fun parseUserProperty(json: String?): UserPropertyData {
        // The object was turned into a string by the caller and is parsed back into a JsonObject
        // here before the property parser reads it.
        return parseProperty(gson, JsonParser().parse(json).asJsonObject).toUserPropertyData()
    }

    private fun parseMessageProperty(jsonArray: JsonArray): UserPropertyData {
        return parseMessagesProperty(jsonArray).toUserPropertyData()
    }

    /**
     * Null when parse was never called or the object had none of the handled keys.
     */
    fun getResult(): UserData? {
        return user
    }

}
