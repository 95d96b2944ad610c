/*
 * Returns the groups found by the item repository as a successful result; run takes no parameters,
 * so any filtering is left to the repository's searchGroups.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class SearchGroups @Inject constructor(
    private val repository: ItemRepository
) : UseCase<List<Group>>() {

    override suspend fun run(): Either<Failure, List<Group>> {
        return repository.searchGroups().right()
    }
}
