// Stand-in of the Wialon server (a server that commands the fleet's machines and can't be had), for tests and the
// start command. Runs on the JDK's HTTP server on a free port of 127.0.0.1 and answers from WialonState:
// /wialon/ajax.html (svc, params, sid; core/batch runs each inner call; report/* calls go to WialonReports, zone calls
// to WialonGeofences, unit calls to WialonUnits; user/update_mobile_app keeps the user's push devices in WialonState),
// GET /avl_evts, GET /gis_geocode, the items' images (/avl_item_image/...), and the sign-in page /login.html with its
// form posted to /oauth.html. Calls it doesn't know get Wialon's error answer {"error": N}.
package com.jalberix.wialon.standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.jalberix.wialon.standin.WialonState.Companion.errorAnswer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.time.ZoneId

class WialonServer {

    lateinit var state: WialonState
        private set
    private lateinit var geofences: WialonGeofences
    lateinit var notifications: WialonNotifications
        private set
    private lateinit var reports: WialonReports
    lateinit var units: WialonUnits
        private set
    lateinit var history: WialonHistory
        private set
    private var server: HttpServer? = null

    /** Loads the data file, starts listening on a free port of 127.0.0.1 and returns the base URL. */
    @JvmOverloads
    fun start(dataFile: File = File("stubs/wialon-data.json")): String {
        state = WialonState(dataFile)
        geofences = WialonGeofences(state)
        notifications = WialonNotifications(state)
        reports = WialonReports(state)
        units = WialonUnits(state)
        history = WialonHistory(state)
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange ->
            try {
                synchronized(state) { handle(exchange) }
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val fields = form(exchange.requestURI.rawQuery).toMutableMap()
        if (exchange.requestMethod == "POST") fields += form(exchange.requestBody.reader().readText())
        val base = "http://" + exchange.requestHeaders.getFirst("Host")
        when (exchange.requestURI.path) {
            "/wialon/ajax.html" -> {
                // a svc written with its params inline ("core/logout&params={}") is read as both fields
                val svc = fields["svc"].orEmpty()
                form(svc.substringAfter('&', "")).forEach { (key, value) -> fields.putIfAbsent(key, value) }
                fields["svc"] = svc.substringBefore('&').removePrefix("/")
                val pdf = if (fields["svc"] == "report/export_result") reports.export(state.sessions[fields["sid"]], fields["params"]) else null
                if (pdf != null) reply(exchange, 200, "application/pdf", pdf)
                else reply(exchange, 200, "application/json", call(fields["svc"], fields["params"], fields["sid"], base).toString())
            }
            "/avl_evts" -> reply(exchange, 200, "application/json", events(fields["sid"]).toString())
            "/gis_geocode" -> reply(exchange, 200, "application/json", geofences.geocode(fields).toString())
            "/login.html" -> reply(exchange, 200, "text/html", signInPage(fields, null))
            "/oauth.html" -> signIn(exchange, fields)
            else -> {
                // an item's image (its uri "/avl_item_image/<id>/<size>/<name>.png"): the file of stubs/avl_item_image by name
                val image = File("stubs/avl_item_image", exchange.requestURI.path.substringAfterLast('/'))
                if (exchange.requestURI.path.startsWith("/avl_item_image/") && image.isFile) reply(exchange, 200, "image/png", image.readBytes())
                else reply(exchange, 404, "text/plain", "Not found")
            }
        }
    }

    private fun call(svc: String?, paramsText: String?, sid: String?, base: String): JsonElement = try {
        val params = JsonParser.parseString(paramsText ?: "{}")
        val session = state.sessions[sid]
        when {
            svc == "token/login" -> login(params.asJsonObject, base)
            session == null -> errorAnswer(1)
            svc == "core/batch" -> batch(params, session, base)
            else -> call(svc, params, session)
        }
    } catch (e: RuntimeException) {
        errorAnswer(4, e.toString())
    }

    private fun batch(params: JsonElement, session: WialonState.Session, base: String): JsonArray {
        val calls = if (params.isJsonArray) params.asJsonArray else params.asJsonObject.getAsJsonArray("params")
        return JsonArray().apply {
            calls.forEach { inner ->
                val request = inner.asJsonObject
                add(call(request["svc"]?.asString?.removePrefix("/"), request["params"]?.toString(), session.id, base))
            }
        }
    }

    private fun call(svc: String?, p: JsonElement, session: WialonState.Session): JsonElement = when (svc) {
        "core/logout" -> {
            state.sessions.remove(session.id)
            errorAnswer(0)
        }
        "token/update" -> when (p.asJsonObject["callMode"].asString) {
            "create" -> state.newToken(session.user, p.asJsonObject)
            "delete" -> if (state.deleteToken(session.user, p.asJsonObject["h"].asString)) JsonObject() else errorAnswer(4)
            else -> errorAnswer(4)
        }
        "item/update_custom_property" -> customProperty(p.asJsonObject)
        "core/get_account_data" -> accountData(p.asJsonObject["type"]?.asInt ?: 1)
        "core/search_items" -> searchItems(p.asJsonObject)
        "core/update_data_flags" -> updateDataFlags(p.asJsonObject.getAsJsonArray("spec"), session)
        "core/get_hw_types" -> hwTypes(p.asJsonObject)
        "user/get_locale" -> ownUser(p, session)?.getAsJsonObject("locale") ?: errorAnswer(7)
        "user/get_dst_time" -> ownUser(p, session)?.let { dst(it, p.asJsonObject["timeFrom"].asLong, p.asJsonObject["timeTo"].asLong) } ?: errorAnswer(7)
        "user/update_mobile_app" -> session.user.takeIf { it["id"].asLong == p.asJsonObject["itemId"].asLong }
            ?.let { state.updateMobileApp(it, p.asJsonObject) ?: errorAnswer(4) } ?: errorAnswer(7)
        "render/set_locale" -> JsonObject().also { session.properties["locale"] = p }
        "core/set_session_property" -> JsonObject().also {
            session.properties[p.asJsonObject["prop_name"].asString] = p.asJsonObject["prop_value"]
        }
        "render/create_zones_layer" -> zonesLayer(p.asJsonObject, session)
        in WialonGeofences.CALLS -> geofences.call(svc!!, p.asJsonObject, session)
        in WialonReports.CALLS -> reports.call(svc!!, p.asJsonObject, session)
        in WialonUnits.CALLS -> units.call(svc!!, p.asJsonObject, session)
        in WialonHistory.CALLS -> history.call(svc!!, p.asJsonObject)
        else -> notifications.call(svc, p.asJsonObject) ?: errorAnswer(2)
    }

    private fun login(p: JsonObject, base: String): JsonElement {
        val user = state.userByToken(p["token"].asString) ?: return errorAnswer(8)
        val services = state.account.getAsJsonObject("services")
        val service = p["checkService"]?.asString
        if (service != null && services[service]?.asInt != 1) return errorAnswer(7)
        val session = state.newSession(user)
        return JsonObject().apply {
            addProperty("eid", session.id)
            addProperty("tm", state.now())
            // The SDK version is always "1.0" here, unlike Wialon, which reports the version of
            // its own SDK.
            addProperty("wsdk_version", "1.0")
            addProperty("au", user["nm"].asString)
            add("user", state.view(user, -1))
            addProperty("base_url", base)
            // Geocoding and rendering point back at this server's own base URL, unlike Wialon,
            // whose login answer names its separate GIS servers for these.
            addProperty("gis_geocode", base)
            addProperty("gis_render", base)
            add("features", JsonObject().apply {
                add("unlim", state.account["unlim"])
                add("svcs", services)
            })
        }
    }

    /** Sets (or, with an empty value, removes) a custom property of an item: {"n": name, "v": value}. */
    private fun customProperty(p: JsonObject): JsonElement {
        val item = state.item(p["itemId"].asLong) ?: return errorAnswer(7)
        val properties = item.getAsJsonObject("prp") ?: JsonObject().also { item.add("prp", it) }
        val name = p["name"].asString
        val value = p["value"]?.asString.orEmpty()
        if (value.isEmpty()) properties.remove(name) else properties.addProperty(name, value)
        return JsonObject().apply { addProperty("n", name); addProperty("v", value) }
    }

    private fun accountData(type: Int) = JsonObject().apply {
        val account = state.account
        addProperty("plan", account["plan"].asString)
        addProperty("daysCounter", account["daysCounter"].asInt)
        if (type == 2) {
            add("settings", JsonObject().apply {
                add("personal", JsonObject().apply {
                    add("flags", account["flags"])
                    add("minDaysCounter", account["minDaysCounter"])
                    add("services", account["services"])
                })
            })
        }
    }

    private fun searchItems(p: JsonObject): JsonElement {
        val spec = p.getAsJsonObject("spec")
        val all = state.items[spec["itemsType"].asString] ?: return errorAnswer(4)
        val mask = Regex(
            (spec["propValueMask"]?.asString ?: "*").split("*").joinToString(".*") { Regex.escape(it) },
            RegexOption.IGNORE_CASE
        )
        val propName = spec["propName"]?.asString ?: "sys_name"
        val found = all.filter { item ->
            when {
                propName == "sys_name" -> mask.matches(item["nm"].asString)
                propName == "sys_id" -> mask.matches(item["id"].asString)
                spec["propType"]?.asString == "propitemname" -> item.getAsJsonObject(SUB_ITEMS[propName] ?: return errorAnswer(4))
                    ?.entrySet()?.any { mask.matches(it.value.asJsonObject["n"].asString) } == true
                else -> return errorAnswer(4)
            }
        }.sortedWith(if (spec["sortType"]?.asString == "sys_id") compareBy { it["id"].asLong } else compareBy { it["nm"].asString })
        val from = p["from"]?.asInt ?: 0
        val to = p["to"]?.asInt ?: 0
        val flags = p["flags"].asLong
        return JsonObject().apply {
            add("searchSpec", spec)
            addProperty("dataFlags", flags)
            addProperty("totalItemsCount", found.size)
            addProperty("indexFrom", from)
            addProperty("indexTo", to)
            add("items", JsonArray().apply {
                found.drop(from).take(if (to == 0) found.size else to - from + 1).forEach { add(state.view(it, flags)) }
            })
        }
    }

    private fun updateDataFlags(specs: JsonArray, session: WialonState.Session): JsonElement {
        val result = JsonArray()
        specs.map { it.asJsonObject }.filter { it.has("type") }.forEach { spec ->
            val targets = when (spec["type"].asString) {
                "id" -> listOfNotNull(state.item(spec["data"].asLong))
                "col" -> spec["data"].asJsonArray.mapNotNull { state.item(it.asLong) }
                "type" -> (state.items[spec["data"].asString] ?: return errorAnswer(4))
                    .let { items -> spec["max_items"]?.asInt?.takeIf { it > 0 }?.let { items.take(it) } ?: items }
                else -> return errorAnswer(4)
            }
            val flags = spec["flags"].asLong
            targets.forEach { item ->
                val id = item["id"].asLong
                val old = session.flags[id] ?: 0L
                val new = when (spec["mode"].asInt) {
                    0 -> flags
                    1 -> old or flags
                    2 -> old and flags.inv()
                    else -> return errorAnswer(4)
                }
                if (new == 0L) session.flags.remove(id) else session.flags[id] = new
                result.add(JsonObject().apply {
                    addProperty("i", id)
                    add("d", if (new == 0L) JsonNull.INSTANCE else state.view(item, new))
                    addProperty("f", new)
                })
            }
        }
        return result
    }

    private fun hwTypes(p: JsonObject): JsonArray {
        val values = p["filterValue"]?.asJsonArray?.map { it.asString }
        val key = when (p["filterType"]?.asString) {
            "id" -> "id"
            "name" -> "name"
            "type" -> "hw_category"
            else -> null
        }
        return JsonArray().apply {
            state.hwTypes.filter { key == null || values == null || it.asJsonObject[key]?.asString in values }.forEach { add(it) }
        }
    }

    private fun ownUser(p: JsonElement, session: WialonState.Session): JsonObject? =
        session.user.takeIf { it["id"].asLong == p.asJsonObject["userId"].asLong }

    /** Daylight saving in the user's time zone: the flag at timeFrom, at each change between, and at timeTo. */
    private fun dst(user: JsonObject, from: Long, to: Long) = JsonObject().apply {
        val rules = ZoneId.of(user["zone"]?.asString ?: "UTC").rules
        fun put(time: Long) = addProperty(time.toString(), if (rules.isDaylightSavings(Instant.ofEpochSecond(time))) 1 else 0)
        put(from)
        var next = rules.nextTransition(Instant.ofEpochSecond(from))
        while (next != null && next.instant.epochSecond < to) {
            put(next.instant.epochSecond)
            next = rules.nextTransition(next.instant)
        }
        put(to)
    }

    private fun zonesLayer(p: JsonObject, session: WialonState.Session): JsonElement {
        val zones = p.getAsJsonArray("zones").flatMap { entry ->
            val resource = state.item(entry.asJsonObject["resourceId"].asLong) ?: return errorAnswer(7)
            entry.asJsonObject.getAsJsonArray("zoneId").map {
                resource.getAsJsonObject("zl")?.getAsJsonObject(it.asString)?.getAsJsonObject("b") ?: return errorAnswer(4)
            }
        }
        val name = p["layerName"].asString
        session.layers[name] = p
        return JsonObject().apply {
            addProperty("name", name)
            add("bounds", JsonArray().apply {
                add(zones.minOf { it["min_y"].asDouble })
                add(zones.minOf { it["min_x"].asDouble })
                add(zones.maxOf { it["max_y"].asDouble })
                add(zones.maxOf { it["max_x"].asDouble })
            })
        }
    }

    private fun events(sid: String?): JsonElement {
        val session = state.sessions[sid] ?: return errorAnswer(1)
        val events = session.events
        session.events = JsonArray()
        return JsonObject().apply {
            addProperty("tm", state.now())
            add("events", events)
        }
    }

    private fun signIn(exchange: HttpExchange, fields: Map<String, String>) {
        val redirect = fields["redirect_uri"]
        val user = state.items.getValue("user").firstOrNull {
            it["nm"].asString == fields["login"] && it["password"]?.asString == fields["passw"]
        }
        if (exchange.requestMethod != "POST" || redirect == null) return reply(exchange, 400, "text/plain", "Bad request")
        if (user == null) return reply(exchange, 200, "text/html", signInPage(fields, "Invalid user name or password"))
        val token = state.newToken(user, JsonObject().apply {
            addProperty("app", fields["client_id"] ?: "")
            addProperty("at", fields["activation_time"]?.toLongOrNull() ?: 0L)
            addProperty("dur", fields["duration"]?.toLongOrNull() ?: 0L)
            addProperty("fl", fields["access_type"]?.toLongOrNull() ?: -1L)
        })
        val name = URLEncoder.encode(user["nm"].asString, "UTF-8")
        exchange.responseHeaders.add(
            "Location", redirect + (if ('?' in redirect) "&" else "?") + "access_token=${token["h"].asString}&user_name=$name"
        )
        reply(exchange, 302, "text/plain", "")
    }

    private fun signInPage(fields: Map<String, String>, message: String?): String {
        val hidden = listOf("client_id", "access_type", "redirect_uri", "activation_time", "duration", "flags", "lang")
            .joinToString("\n") { "<input type=\"hidden\" name=\"$it\" value=\"${html(fields[it] ?: "")}\">" }
        return """<!DOCTYPE html>
            |<html><head><meta charset="utf-8"><title>Sign in</title></head><body>
            |<form method="post" action="oauth.html">
            |$hidden
            |${message?.let { "<p>${html(it)}</p>" } ?: ""}
            |<p><input type="text" name="login" value="${html(fields["user"] ?: fields["login"] ?: "")}"></p>
            |<p><input type="password" name="passw"></p>
            |<p><input type="submit" value="Sign in"></p>
            |</form></body></html>
            |""".trimMargin()
    }

    private fun html(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")

    private fun form(text: String?): Map<String, String> = text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val pair = it.split("=", limit = 2)
        URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
    }

    private fun reply(exchange: HttpExchange, code: Int, type: String, body: String) = reply(exchange, code, type, body.toByteArray())

    private fun reply(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    companion object {
        private val SUB_ITEMS = mapOf("reporttemplates" to "rep", "notifications" to "unf", "zones_library" to "zl", "drivers" to "drvrs")

        /** The start command: serves the data file given (or stubs/wialon-data.json) until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            println(WialonServer().start(File(args.getOrElse(0) { "stubs/wialon-data.json" })))
        }
    }
}
