/*
 * Starts or stops periodic event listening on the item state repository, using values stored by
 * params before run. params returns the same instance for chaining. Each call to params overwrites
 * all three fields, so omitted arguments fall back to 10 000 ms and no unit id.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemStateRepository

import javax.inject.Inject

class ListenEvents @Inject constructor(
        private val itemStateRepository: ItemStateRepository
) : UseCase<Unit>() {

    // On/Off switch, default - ON
    private val enable = true

    // Set via params(); start is mandatory
    private var start: Boolean? = null
    private var intervalMs: Long = 10_000L
    private var unitId: Long? = null

    fun params(start: Boolean, intervalMs: Long = 10_000L, unitId: Long? = null): ListenEvents {
        this.unitId = unitId
        this.start = start
        this.intervalMs = intervalMs
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        if (!enable) {
            return Unit.right()
        }
        // Throws if run is called before params has set start. When start is false, listening
        // stops and the interval and unit id are ignored.
        if (start!!) {
            itemStateRepository.startListenEvents(intervalMs, unitId)
        } else {
            itemStateRepository.stopListenEvents()
        }
        return Unit.right()
    }
}
