/*
 * Analytics event of three read-only strings; equality compares all three.
 */
package com.jalberix.wialon.domain.entities

data class AnalyticsEvent(val type: String, val key: String, val value: String)
