/*
 * Abstract Room DAO class that declares no query methods.
 */
package com.jalberix.wialon.local.sensor

import androidx.room.Dao

@Dao
abstract class SensorsDao {
}
