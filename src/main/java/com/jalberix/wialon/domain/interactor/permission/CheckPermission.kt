/*
 * Use case that runs the permission repository's check and wraps its Unit result as a success; run
 * itself never builds a failure.
 */
package com.jalberix.wialon.domain.interactor.permission

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.PermissionRepository
import javax.inject.Inject

class CheckPermission @Inject constructor(private val permissionRepository: PermissionRepository) : UseCase<Unit>() {

    override suspend fun run() = right(permissionRepository.checkPermission())
}
