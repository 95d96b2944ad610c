/*
 * Applies per-group monitoring choices and then stores the monitoring mode; params must supply
 * both the group states and the hosting flag before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.repository.ItemStateRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UpdateMonitoringGroups @Inject constructor(
    private val itemStateRepository: ItemStateRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var isHosting: Boolean? = null
    /**
     * lateinit: reading it before params throws UninitializedPropertyAccessException.
     */
    private lateinit var states: Map<Group, Boolean>

    fun params(states: Map<Group, Boolean>, isHosting: Boolean): UpdateMonitoringGroups {
        this.states = states
        this.isHosting = isHosting
        return this
    }

    override suspend fun run() = kotlin.run {
        // Groups are updated first, with the same hosting flag that is then saved as the session's
        // monitoring mode.
        itemStateRepository.updateMonitoringGroups(isHosting!!, states)
        sessionRepository.setMonitoringMode(isHosting!!)
        right(Unit)
    }
}
