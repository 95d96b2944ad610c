/*
 * User name, email, settings and id; equality compares all four.
 */
package com.jalberix.wialon.domain.entities

data class AppUser(val name: String, val email: String, val settings: Settings, val id: Long)
