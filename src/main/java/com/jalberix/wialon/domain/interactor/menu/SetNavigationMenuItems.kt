/*
 * Saves a list of navigation menu items to the session repository. params supplies the list and
 * must come before run, which always reports success.
 */
package com.jalberix.wialon.domain.interactor.menu

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class SetNavigationMenuItems @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    /**
     * Stays set after run, so a later run without params saves the same list again.
     */
    private var bottomMenuItems: List<NavigationMenuItem>? = null
    fun params(bottomMenuItems: List<NavigationMenuItem>): SetNavigationMenuItems {
        this.bottomMenuItems = bottomMenuItems
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Throws if params was never called, because the list starts as null.
        sessionRepository.setNavigationMenuItems(bottomMenuItems!!)
        return right(Unit)
    }
}
