/*
 * Wraps a resource id; data class equality compares only that id.
 */
package com.jalberix.wialon.domain.entities

data class Resource(val id: Long)
