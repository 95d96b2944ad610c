/*
 * Sends form-encoded POST or query-string GET requests through one OkHttp client and returns the
 * raw Response synchronously. Callers fill a Params map, pick a method, and must close the
 * Response after reading its body, as OkHttp requires.
 */
package com.jalberix.wialon.remote.api

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

class ApiClient(
    private val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
) {

    // Request fields in the order they were put
    class Params : LinkedHashMap<String, String>()

    /**
     * execute() blocks the calling thread for up to the 30 s connect and 60 s read timeouts. It
     * throws IOException when the network fails, while HTTP error statuses still come back as a
     * Response.
     */
    fun callPost(url: String, params: Params): Response {
        val body = FormBody.Builder().apply {
            params.forEach { (key, value) -> add(key, value) }
        }.build()
        return http.newCall(Request.Builder().url(url).post(body).build()).execute()
    }

    fun callGet(url: String, params: Params): Response {
        // toHttpUrl throws IllegalArgumentException on a malformed url. The params are appended
        // after any query the url already has.
        val httpUrl = url.toHttpUrl().newBuilder().apply {
            params.forEach { (key, value) -> addQueryParameter(key, value) }
        }.build()
        return http.newCall(Request.Builder().url(httpUrl).get().build()).execute()
    }
}
