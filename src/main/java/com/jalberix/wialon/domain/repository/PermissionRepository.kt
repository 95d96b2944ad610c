/*
 * Declares a single permission check that returns no value to callers.
 */
package com.jalberix.wialon.domain.repository

interface PermissionRepository {
    fun checkPermission()
}
