/*
 * Holds a named string value with its time, compared by value.
 */
package com.jalberix.wialon.domain.entities

data class Parameter(val name: String, val value: String, val time: Long)
