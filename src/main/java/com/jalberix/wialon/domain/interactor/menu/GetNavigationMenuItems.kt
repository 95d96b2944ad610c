/*
 * Returns the session's navigation menu items ordered by position, always as a success.
 */
package com.jalberix.wialon.domain.interactor.menu

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetNavigationMenuItems @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<List<NavigationMenuItem>>() {

    override suspend fun run(): Either<Failure, List<NavigationMenuItem>> {
        // sortedBy is stable and returns a new list, so items with equal positions keep the
        // repository's order.
        return right(sessionRepository.getNavigationMenuItems().sortedBy { it.position })
    }
}
