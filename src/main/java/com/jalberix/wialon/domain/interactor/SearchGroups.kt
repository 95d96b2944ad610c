package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class SearchGroups @Inject constructor(
    private val repository: ItemRepository
) : UseCase() {

    override suspend fun run(): Either<Error, List<AppUnitGroup>> {
        return repository.searchGroups().right()
    }
}
