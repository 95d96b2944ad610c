package com.jalberix.wialon.remote

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

// An HTTP 200 answer of the Wialon server carrying the given JSON
fun jsonResponse(json: String): Response = Response.Builder()
    .request(Request.Builder().url("http://127.0.0.1/wialon/ajax.html").build())
    .protocol(Protocol.HTTP_1_1)
    .code(200)
    .message("OK")
    .body(json.toResponseBody("application/json".toMediaType()))
    .build()
