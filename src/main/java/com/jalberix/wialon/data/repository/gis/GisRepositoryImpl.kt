/*
 * Resolves map coordinates to address text, reading the local store first and falling back to a
 * remote lookup. Coordinate lookups call the remote source at once and return the first name
 * found. Position lookups that miss the local store are queued, sent in one delayed batch, and
 * announced through an ADDRESS_UPDATE event. Every remote result is written to the local store
 * through save.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.GisRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GisRepositoryImpl @Inject constructor(
    private val gisLocal: GisLocal,
    internal val gisRemote: GisRemote,
    internal val session: SessionLocal,
    internal val eventObservable: EventObservable
) : GisRepository {

    internal val repositoryScope = CoroutineScope(Dispatchers.IO)
    internal var repositoryJob: Job? = null
    /**
     * Positions waiting for the next batched remote lookup; callers and the coroutine both touch
     * it, so every access locks on this list.
     */
    internal val unitsPositions = mutableListOf<Position>()

    /**
     * Returns a one-element list when the local store has an address; otherwise queues the
     * position for the batched lookup and throws, so the caller gets no address now and hears of
     * the result only through the later ADDRESS_UPDATE event.
     */
    override fun getAddress(position: Position): List<Address> {
        val addresses = mutableListOf<Address>()
        val localAddress = gisLocal.resolveAddress(position.latitude, position.longitude)
        if (localAddress != null) {
            addresses.add(Address(localAddress, null))
        } else {
            resolveAddress(position)
            throw Exception()
        }
        return addresses
    }

    override fun resolveAddress(latitude: Double, longitude: Double): String {
        val localAddress = gisLocal.resolveAddress(latitude, longitude)
        val address = localAddress ?: run {
            // Sends a single PositionData with only latitude and longitude set; the address format
            // options come from the session.
            val results = gisRemote.getAddress(
                session.userId.toString(),
                listOf(
                    PositionData(latitude, longitude, 0.0, 0, 0, 0, 0L, null)
                ),
                session.addressFormatFlags,
                session.addressFormatCityRadius,
                session.addressFormatDistFromUnit
            )
            if (results.isNotEmpty()) {
                // All results are stored, though only the first name is returned.
                save(results)
                results.first().name
            } else {
                null
            }
        }
        // Throws when neither the local store nor the remote source gave a name.
        return address ?: throw Exception()
    }

    private fun resolveAddress(position: Position) {
        synchronized(unitsPositions) { unitsPositions.add(position) }
        // Starts a new batch only when no job is active; calls arriving during the 500 ms delay
        // only append, so three positions queued within that window go out in one remote request.
        if (repositoryJob?.isActive != true) {
            repositoryJob = GlobalScope.launch {
                delay(500) // debounce
                repositoryScope.launch {
                    // Copies and clears under one lock, so a position added afterwards stays
                    // queued for the next batch instead of being dropped or sent twice.
                    val positions = synchronized(unitsPositions) { unitsPositions.toList().also { unitsPositions.clear() } }
                    try {
                        val result = gisRemote.getAddress(
                            session.userId.toString(),
                            positions.toDomain(),
                            session.addressFormatFlags,
                            session.addressFormatCityRadius,
                            session.addressFormatDistFromUnit
                        )
                        save(result)
                    } catch (e: Exception) {
                        // Addresses stay unresolved; a later request asks again.
                    } finally {
                        repositoryJob?.cancel()
                        // Listeners are notified whether the request succeeded or failed.
                        eventObservable.notify(Event.ADDRESS_UPDATE)
                    }
                }
            }
        }
    }

    internal fun save(addressDatas: List<AddressData>) {
        for (addressData in addressDatas) {
            gisLocal.insertAddress(addressData)
        }
    }

}
