/*
 * Data-layer implementation of the domain PermissionRepository, exposing a single checkPermission
 * operation.
 */
package com.jalberix.wialon.data.repository.permission

import com.jalberix.wialon.domain.repository.PermissionRepository

class PermissionDataRepository : PermissionRepository {

    override fun checkPermission() {
        TODO("not implemented")
    }

}
