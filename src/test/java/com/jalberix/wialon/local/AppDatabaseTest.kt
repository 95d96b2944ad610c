/*
 * Opens the app database on a Robolectric file named wialon.db with migrations 26 to 30. The tests
 * check that rows written through the DAOs survive a close and reopen, and that per-user
 * notification limiting and monitoring rows behave as the queries expect. A hand-built version 26
 * file must migrate with its data intact. withDb builds a fresh database, runs the block on a
 * worker thread and closes it, so a second withDb reads only what reached the file.
 */
package com.jalberix.wialon.local

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.database.AppDatabase
import com.jalberix.wialon.local.database.geofences.GeoFenceDetailsEntity
import com.jalberix.wialon.local.database.geofences.GeoFenceEntity
import com.jalberix.wialon.local.item.GroupEntity
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity
import com.jalberix.wialon.local.notifications.NotificationMessageEntity
import com.jalberix.wialon.local.session.MonitoringEntity
import com.jalberix.wialon.local.session.convertToMonitoringEntities
import com.jalberix.wialon.local.usermessages.UserMessagesEntity
import com.jalberix.wialon.local.usermessages.UserMessagesStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    // As LocalCreator builds it; Room refuses the main thread, so the work runs on another one
    private fun <T> withDb(block: (AppDatabase) -> T): T {
        // No destructive fallback is set, so a missing migration step fails the test instead of
        // wiping the file.
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "wialon.db")
            .addMigrations(AppDatabase.MIGRATION_26_27, AppDatabase.MIGRATION_27_28, AppDatabase.MIGRATION_28_29, AppDatabase.MIGRATION_29_30)
            .build()
        var result: Result<T>? = null
        // runCatching keeps an exception from the worker, join waits for it, and getOrThrow
        // rethrows it on the test thread after close, so failed assertions still fail the test.
        thread { result = runCatching { block(db) } }.join()
        db.close()
        return result!!.getOrThrow()
    }

    /**
     * The property data 90 and the last value 7 come back as imageRotation and gprsCounter in
     * storesAndReadsBack.
     */
    private fun unit(id: Long, name: String) = UnitEntity(id, "uid$id", name, 1, null, null, "icon", 1, 0x1, 0,
        UnitPropertyData(90), 100, 5, 1, 7)

    private fun position(id: Long, time: Long) = PositionEntity(id, 53.9, 27.5, 200.0, 60, 90, 9, time, 1)

    @Test
    fun storesAndReadsBack() {
        // Writes happen in this first database and reads in the second, so every value checked
        // came back from the file.
        withDb { db ->
            db.itemDao().saveUnits(listOf(UnitWithPosition(unit(1, "Truck"), position(1, 1000)),
                UnitWithPosition(unit(2, "Van"), null)))
            db.commandDao().insertCommands(listOf(CommandEntity("Stop", "engine", "", 1, "tcp").apply { unitId = 1 }))
            db.itemDao().updateGroups(listOf(GroupEntity(10, "Fleet", null, listOf(1, 2))))
            // Puts units 1 and 2 on the hosting units tab and unit 1 in group 10 without hosting,
            // which the reads expect as units-tab ids 1 and 2 and group-tab id 1.
            db.monitoringDao().initSession(listOf(MonitoringEntity(1, true), MonitoringEntity(2, true),
                MonitoringEntity(1, false, 10)))
            db.notificationMessageDao().insertMessages(listOf(
                NotificationMessageEntity(5, 1, "Speeding", "Speed", 2000, null, 53.9, 27.5, 42)))
            db.geoFenceDao().insertGeoFences(listOf(GeoFenceEntity(3, 4, "Depot", null, null, 1,
                0.0, 0.0, 1.0, 1.0, 0.5, 0.5, true)))
            db.geoFenceDao().setGeoFenceDetails(GeoFenceDetailsEntity(3, 4, "Depot", 255, 1.5, 1, 19, 4.0))
            db.userMessagesDao().insertMessages(listOf(UserMessagesEntity(5, 77, 3000, "Hello", "s", "Body", false)))
        }
        withDb { db ->
            val units = db.itemDao().getUnits(true)
            assertEquals(listOf("Truck", "Van"), units.map { it.unit.name })
            assertEquals(1000L, units[0].position!!.time)
            assertEquals(90, units[0].unit.property!!.imageRotation)
            // Van was saved without a position, so its joined position reads back null.
            assertNull(units[1].position)
            assertEquals(7L, db.itemDao().getUnit(1)!!.gprsCounter)
            assertEquals("tcp", db.commandDao().getCommands(1).single().connectionType)
            val grouped = db.itemDao().getGroupedUnits(false).single()
            assertEquals(listOf(1L, 2L), grouped.group!!.unitIds)
            assertEquals("Truck", grouped.unit!!.name)
            // Sorted because the query has no ORDER BY.
            assertEquals(listOf(1L, 2L), db.monitoringDao().getUnitsTabIds(true).sorted())
            assertEquals(listOf(1L), db.monitoringDao().getGroupsTabIds(false))
            assertEquals("Speeding", db.notificationMessageDao().getUnreadMessages(5, 42).single().text)
            db.notificationMessageDao().markAllMessagesAsRead(5, 42)
            assertEquals(0, db.notificationMessageDao().getUnreadMessages(5, 42).size)
            assertEquals("Depot", db.geoFenceDao().getGeoFence(4, 3).name)
            assertEquals(255, db.geoFenceDao().getGeoFenceDetails(3, 4)!!.color)
            db.userMessagesDao().updateMessageRead(5, true, 77)
            assertEquals(true, db.userMessagesDao().getUserMessages(5).single().isRead)
            db.itemDao().removeUnits(listOf(1))
            assertEquals(0, db.commandDao().getCommands(1).size)
        }
    }

    @Test
    fun limitingNotificationRowsKeepsTheNewestAndOtherUsersRows() {
        withDb { db ->
            val dao = db.notificationMessageDao()
            // Three read rows for user 5 at times 1000, 2000 and 3000, plus one row for user 6.
            dao.insertMessages(listOf(1000L, 2000L, 3000L).map {
                NotificationMessageEntity(5, 1, "At $it", "Speed", it, null, null, null, 0, isRead = true)
            } + NotificationMessageEntity(6, 1, "Other user", "Speed", 500, null, null, null, 0, isRead = true))
            // With a limit of 1, the rows at 1000 and 2000 are flagged isRemoved and the newest is
            // kept, while user 6's row is untouched.
            dao.limitNotificationsRows(5, 0, 1)
            assertEquals(listOf(true, true, false), dao.getAllMessages(5, 0).map { it.isRemoved })
            assertEquals(false, dao.getAllMessages(6, 0).single().isRemoved)
        }
    }

    @Test
    fun aUnitKeepsItsRowInTheUnitsTabAndInEachOfItsGroups() {
        withDb { db ->
            db.monitoringDao().initSession(convertToMonitoringEntities(listOf(101L), true) +
                convertToMonitoringEntities(mapOf(201L to listOf(101L, 102L), 202L to listOf(101L)), true))
            assertEquals(listOf(101L), db.monitoringDao().getUnitsTabIds(true))
            assertEquals(listOf(101L, 101L, 102L), db.monitoringDao().getGroupsTabIds(true).sorted())
        }
    }

    @Test
    fun aUserWithoutMessagesHasNoLastAddedMessage() {
        // On an empty table the last added message is null, not an error.
        withDb { db -> assertNull(UserMessagesStorage(db.userMessagesDao()).getLastAddedUserMessage(5)) }
    }

    @Test
    fun migratesFrom26() {
        // Writes a version 26 file by hand at the path Room will open, with rows the later checks
        // read; user_version 26 makes Room run all four migrations.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("wialon.db").apply { parentFile!!.mkdirs() }, null).use {
            // Unlike version 30, units lacks unitConnectionStatus and gprsCounter, positions lacks
            // flag, and commands lacks connection_type. monitoring_units has no is_update and uses
            // a composite key, NotificationMessageEntity lacks isRemoved, and there are no
            // geofence tables.
            listOf(
                "CREATE TABLE `units` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `hardware` INTEGER, `firstPhoneNumber` TEXT, `secondPhoneNumber` TEXT, `iconUrl` TEXT, `changeIconCounter` INTEGER, `userAccessLevel` INTEGER, `measureSystem` INTEGER, `property` TEXT, `mileageCounter` INTEGER, `engineHoursCounter` INTEGER, PRIMARY KEY(`id`))",
                "CREATE TABLE `positions` (`unit_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` INTEGER NOT NULL, `course` INTEGER NOT NULL, `satellitesCount` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`unit_id`))",
                "CREATE TABLE `commands` (`name` TEXT NOT NULL, `command_type` TEXT NOT NULL, `params` TEXT NOT NULL, `access_level` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` INTEGER NOT NULL, FOREIGN KEY(`unit_id`) REFERENCES `units`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
                "CREATE TABLE `sensors` (`unit_id` INTEGER NOT NULL, `sensor_id` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `description` TEXT, `metrics` TEXT, `flags` INTEGER, `parameter` TEXT, `configuration` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                "CREATE TABLE `unit_state` (`unit_id` INTEGER NOT NULL, `position_from_t` INTEGER, `position_from_x` REAL, `position_from_y` REAL, `position_to_t` INTEGER, `position_to_x` REAL, `position_to_y` REAL, `pos_state` INTEGER, `ignition` INTEGER, `metric_speed_max` INTEGER, `metric_speed_curr` INTEGER, `metric_speed_avg` INTEGER, `metric_speed_avg_with_metric` TEXT, `metric_distance` INTEGER, `metric_distance_with_metric` TEXT, `metric_odometer` INTEGER, `metric_course` INTEGER, `metric_altitude` INTEGER, PRIMARY KEY(`unit_id`))",
                "CREATE TABLE `Group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon_url` TEXT, `unitIds` TEXT NOT NULL, PRIMARY KEY(`id`))",
                "CREATE TABLE `monitoring_units` (`unit_id` INTEGER NOT NULL, `is_hosting` INTEGER NOT NULL, `group_id` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`unit_id`, `is_hosting`))",
                "CREATE TABLE `NotificationMessageEntity` (`userId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `text` TEXT NOT NULL, `notificationName` TEXT NOT NULL, `time` INTEGER NOT NULL, `formattedTime` TEXT, `latitude` REAL, `longitude` REAL, `serverHash` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                "CREATE TABLE `userMessages` (`userId` INTEGER, `messageId` INTEGER, `t` INTEGER, `h` TEXT, `s` TEXT, `body` TEXT, `isRead` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                "INSERT INTO units (id, name) VALUES (1, 'Truck')",
                "INSERT INTO positions VALUES (1, 53.9, 27.5, 200, 60, 90, 9, 1000)",
                "INSERT INTO commands (name, command_type, params, access_level, unit_id) VALUES ('Stop', 'engine', '', 1, 1)",
                "INSERT INTO monitoring_units VALUES (1, 1, NULL, 0)",
                "INSERT INTO NotificationMessageEntity (userId, unitId, text, notificationName, time, serverHash, isRead) VALUES (5, 1, 'Speeding', 'Speed', 2000, 42, 0)",
                "INSERT INTO userMessages (userId, messageId, t, h, isRead) VALUES (5, 77, 3000, 'Hello', 0)",
                "PRAGMA user_version = 26"
            ).forEach(it::execSQL)
        }
        withDb { db ->
            val unit = db.itemDao().getUnits(true).single()
            assertEquals("Truck", unit.unit.name)
            assertEquals(1000L, unit.position!!.time)
            // Columns added by migration come back null where the old rows had no value.
            assertNull(unit.position!!.flag)
            assertEquals(null, db.commandDao().getCommands(1).single().connectionType)
            // The old row shows here only if the migration leaves its is_update at 0 and its
            // group_id null.
            assertEquals(listOf(1L), db.monitoringDao().getUnitsTabIds(true))
            // isRemoved reads false for the migrated row.
            assertEquals(false, db.notificationMessageDao().getAllMessages(5, 42).single().isRemoved)
            assertEquals("Hello", db.userMessagesDao().getUserMessages(5).single().h)
            // The geofence tables exist after migration and are empty.
            assertEquals(0, db.geoFenceDao().getGeoFences().size)
        }
    }
}
