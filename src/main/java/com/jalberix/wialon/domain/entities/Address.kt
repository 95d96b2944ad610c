/*
 * Pairs a name with a color that may be null; equality compares both fields.
 */
package com.jalberix.wialon.domain.entities

data class Address(
    val name: String,
    val color: Int?
)
