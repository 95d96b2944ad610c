/*
 * Holds the database handle for a DAO that declares no query methods of its own.
 */
package com.jalberix.wialon.local.sensor;

import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SensorsDao_Impl extends SensorsDao {
  private final RoomDatabase __db;

  public SensorsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
