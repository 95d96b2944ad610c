/*
 * Returns the units found by the item repository's searchUnits as a successful mutable list,
 * taking no parameters and adding no failure branch.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class SearchUnits @Inject constructor(
    private val repository: ItemRepository
) : UseCase<MutableList<SimpleUnit>>() {

    override suspend fun run() = repository.searchUnits().right()
}
