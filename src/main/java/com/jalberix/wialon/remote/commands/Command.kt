/*
 * Gson data class for one command entry, mapping the JSON keys n, c, p, a and t onto named
 * properties.
 */
package com.jalberix.wialon.remote.commands

import com.google.gson.annotations.SerializedName

class Command(
    @SerializedName("n")
    val name: String,
    @SerializedName("c")
    val commandType: String,
    @SerializedName("p")
    val params: String,
    @SerializedName("a")
    val accessLevel: Long,
    @SerializedName("t")
    val linkType: String
)
