/*
 * Room DAO for cached geofences and their details, kept in two tables and keyed by the pair of
 * resource id and geofence id. Every insert uses REPLACE, so writing a geofence that is already
 * stored swaps the old row for the new one. Each clear or remove query touches only the table it
 * names, so geofences and their details are cleared by separate calls.
 */
package com.jalberix.wialon.local.database.geofences

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

@Dao
abstract class GeoFenceDao {

    /**
     * Because of the unique index on resourceId and geofenceId, a clashing row is deleted and the
     * new one is inserted, so the new row gets a fresh generated id.
     */
    @Insert(onConflict = REPLACE)
    abstract fun insertGeoFences(list: List<GeoFenceEntity>)

    @Insert(onConflict = REPLACE)
    abstract fun insertGeoFence(entity: GeoFenceEntity)

    @Insert(onConflict = REPLACE)
    abstract fun setGeoFenceDetails(detailsEntity: GeoFenceDetailsEntity)

    @Insert(onConflict = REPLACE)
    abstract fun setGeoFenceDetails(geoFenceDetailsEntities: List<GeoFenceDetailsEntity>)

    @Query("DELETE FROM geofences")
    abstract fun clearGeoFences()

    @Query("DELETE FROM geofences_details")
    abstract fun clearGeoFencesDetails()

    /**
     * Both keys must match, so a geofence id that two resources share is removed only for the
     * given resource, and its geofences_details row is kept.
     */
    @Query("DELETE FROM geofences WHERE (geofenceId = :geofenceId AND resourceId=:resourceId)")
    abstract fun removeGeoFence(geofenceId: Long, resourceId: Long)

    @Query("SELECT * FROM geofences")
    abstract fun getGeoFences(): List<GeoFenceEntity>

    @Query("SELECT * FROM geofences WHERE (geofenceId = :geofenceId AND resourceId=:resourceId)")
    abstract fun getGeoFence(geofenceId: Long, resourceId: Long): GeoFenceEntity

    /**
     * Takes resourceId first, unlike getGeoFence, and returns null for a pair that has no details
     * row.
     */
    @Query("SELECT * FROM geofences_details WHERE (geofenceId = :geofenceId AND resourceId=:resourceId)")
    abstract fun getGeoFenceDetails(resourceId: Long, geofenceId: Long): GeoFenceDetailsEntity?
}
