/*
 * Returns the loaded map layers, untyped, as a success.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.MapLayersRepository

import javax.inject.Inject

class GetMapLayers @Inject constructor(

) : UseCase<Any>() {

    /**
     * Injected as a field, not through the empty constructor, so it must be set before run is
     * called.
     */
    @Inject
    lateinit var repository: MapLayersRepository

    override suspend fun run(): Either<Failure, Any> {
        return right(repository.loadLayers())
    }
}
