/*
 * Contract for checking whether a permission is held and requesting it, with a request reporting
 * granted, soft-denied or hard-denied.
 */
package com.jalberix.wialon.data.repository.permission

interface PermissionRequest {
    enum class PermissionRequestResult {
        GRANTED, DENIED_SOFT, DENIED_HARD
    }

    fun checkHasPermission(): Boolean
    fun requestPermission(): PermissionRequestResult
}
