package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Location

interface LocationRepository {
    fun startListenLocation()
    fun stopListenLocation()
    val lastLocation: Location?
}
