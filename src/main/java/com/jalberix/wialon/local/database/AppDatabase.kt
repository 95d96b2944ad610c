/*
 * Declares the app's Room database: eleven entity tables at schema version 30, one DAO accessor
 * per data area, and step migrations that bring installs on versions 26 to 29 up to the current
 * schema. Each Migration object handles exactly one version step. When they are passed to the
 * database builder, Room chains them, so a version 27 database runs 27→28, 28→29 and 29→30 in
 * order.
 */
package com.jalberix.wialon.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.jalberix.wialon.local.command.CommandDao
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.database.converter.LongListConverter
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter
import com.jalberix.wialon.local.database.geofences.GeoFenceDao
import com.jalberix.wialon.local.database.geofences.GeoFenceDetailsEntity
import com.jalberix.wialon.local.database.geofences.GeoFenceEntity
import com.jalberix.wialon.local.item.GroupEntity
import com.jalberix.wialon.local.item.ItemDao
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity
import com.jalberix.wialon.local.notifications.NotificationMessageDao
import com.jalberix.wialon.local.notifications.NotificationMessageEntity
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.sensor.SensorsDao
import com.jalberix.wialon.local.session.MonitoringDao
import com.jalberix.wialon.local.session.MonitoringEntity
import com.jalberix.wialon.local.unitstate.UnitStateDao
import com.jalberix.wialon.local.unitstate.UnitStateEntity
import com.jalberix.wialon.local.usermessages.UserMessagesDao
import com.jalberix.wialon.local.usermessages.UserMessagesEntity

/**
 * Raising the version needs a Migration starting at 30; otherwise Room cannot open an older
 * database unless a destructive fallback is configured.
 */
@Database(
    entities = [UnitEntity::class, PositionEntity::class, CommandEntity::class, SensorEntity::class,
        UnitStateEntity::class, GroupEntity::class, MonitoringEntity::class, NotificationMessageEntity::class,
        GeoFenceEntity::class, GeoFenceDetailsEntity::class, UserMessagesEntity::class],
    version = 30
)
/**
 * Converters listed here apply to column types across every entity and DAO in this database.
 */
@TypeConverters(UnitPropertyToStringConverter::class, LongListConverter::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the implementations of these abstract accessors.
     */
    abstract fun itemDao(): ItemDao
    abstract fun commandDao(): CommandDao
    abstract fun sensorDao(): SensorsDao
    abstract fun notificationMessageDao(): NotificationMessageDao
    abstract fun monitoringDao(): MonitoringDao
    abstract fun geoFenceDao(): GeoFenceDao
    abstract fun unitStateDao(): UnitStateDao
    abstract fun userMessagesDao(): UserMessagesDao

    companion object {
        /**
         * Adds nullable columns to existing tables and creates the two geofence tables. The SQL
         * must match the schema Room derives from the entities, or Room's schema check fails after
         * the migration runs.
         */
        val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE units ADD COLUMN gprsCounter INTEGER")
                database.execSQL("ALTER TABLE units ADD COLUMN unitConnectionStatus INTEGER")
                database.execSQL("ALTER TABLE positions ADD COLUMN flag INTEGER")
                database.execSQL("ALTER TABLE commands ADD COLUMN connection_type TEXT")
                database.execSQL("CREATE TABLE geofences (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `description` TEXT, `type` INTEGER, `minX` REAL, `minY` REAL, `maxX` REAL, `maxY` REAL, `centerX` REAL, `centerY` REAL, `hasDetails` INTEGER NOT NULL)")
                // The unique index on (resourceId, geofenceId) allows only one row per geofence
                // within a resource.
                database.execSQL("CREATE UNIQUE INDEX `index_geofences_resourceId_geofenceId` ON `geofences` (`resourceId`, `geofenceId`)")
                database.execSQL("CREATE TABLE `geofences_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` INTEGER, `area` REAL, `minVisibleZoom` INTEGER, `maxVisibleZoom` INTEGER, `perimeter` REAL)")
                database.execSQL("CREATE UNIQUE INDEX `index_geofences_details_resourceId_geofenceId` ON `geofences_details` (`resourceId`, `geofenceId`)")
            }
        }

        val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new column is nullable, so existing rows would hold NULL until the following
                // UPDATE sets them to 0.
                database.execSQL("ALTER TABLE NotificationMessageEntity ADD COLUMN isRemoved INTEGER")
                database.execSQL("UPDATE NotificationMessageEntity SET isRemoved = 0")
            }
        }

        val MIGRATION_28_29 = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite accepts an added NOT NULL column only with a DEFAULT, which also fills
                // existing rows with 0.
                database.execSQL("ALTER TABLE monitoring_units ADD COLUMN is_update INTEGER DEFAULT 0 NOT NULL")
            }
        }

        val MIGRATION_29_30 = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE cannot add a primary key to an existing table, so the table
                // is rebuilt instead: create a copy with an autoincrement id, copy the rows, drop
                // the old table, then rename.
                database.execSQL("CREATE TABLE monitoring_units_new (`unit_id` INTEGER NOT NULL, `is_hosting` INTEGER NOT NULL, `group_id` INTEGER, `is_update` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // The id column is left out of the copy, so SQLite assigns a new id to every
                // copied row.
                database.execSQL("INSERT INTO monitoring_units_new (unit_id, is_hosting, group_id, is_update) SELECT unit_id, is_hosting, group_id, is_update FROM monitoring_units")
                database.execSQL("DROP TABLE monitoring_units")
                // The rename runs after the drop so that the name monitoring_units is free again.
                database.execSQL("ALTER TABLE monitoring_units_new RENAME TO monitoring_units")
            }
        }
    }
}
