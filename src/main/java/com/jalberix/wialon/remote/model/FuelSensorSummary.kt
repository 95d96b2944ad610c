/*
 * Gson maps a fuel sensor summary's JSON object onto this data class, with nested formatted text
 * in format.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName pins the JSON key, so renaming a property keeps the mapping. Missing
 * nullable keys stay null.
 */
data class FuelSensorSummary(
    @SerializedName("sumCounter")
    val sumCounter: Double,
    @SerializedName("initialValue")
    val initialValue: Double,
    @SerializedName("finalValue")
    val finalValue: Double,
    @SerializedName("format")
    val format: FuelSensorFormattedValues?,
    @SerializedName("countIvals")
    val countIvals: Long?,
    @SerializedName("sumSeconds")
    val sumSeconds: Long?,
    @SerializedName("sumFillings")
    val sumFillings: Double?,
    @SerializedName("sumThefts")
    val sumThefts: Double?,
    @SerializedName("consumption")
    val consumption: Double?
)
