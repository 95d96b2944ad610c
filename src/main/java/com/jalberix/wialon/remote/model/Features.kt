/*
 * Mutable holder for an unlimited flag and an allowed-services map; both start null.
 */
package com.jalberix.wialon.remote.model

class Features {
    var isUnlim: Boolean? = null
    var allowedServices: Map<String, Int>? = null
}
