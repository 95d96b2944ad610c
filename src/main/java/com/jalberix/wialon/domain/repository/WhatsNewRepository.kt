/*
 * Exposes the what's-new entries as a nullable array of strings.
 */
package com.jalberix.wialon.domain.repository

interface WhatsNewRepository {
    val whatsNewItems: Array<out String>?
}
