/*
 * Room database with schema version 30 over eleven tables holding units, positions, commands,
 * sensors, unit state, groups, monitoring rows, notifications, geofences and user messages.
 * RoomOpenHelper drives the open. On a fresh file it runs every statement in CREATE_TABLES and
 * records IDENTITY_HASH. On every open it turns on foreign keys and starts invalidation tracking.
 * After migrations it checks each table's column names against CREATE_TABLES. TABLES is the shared
 * list that dropping, clearing and invalidation tracking all walk, and each DAO is built on first
 * request and then reused.
 */
package com.jalberix.wialon.local.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalberix.wialon.local.command.CommandDao;
import com.jalberix.wialon.local.command.CommandDao_Impl;
import com.jalberix.wialon.local.database.geofences.GeoFenceDao;
import com.jalberix.wialon.local.database.geofences.GeoFenceDao_Impl;
import com.jalberix.wialon.local.item.ItemDao;
import com.jalberix.wialon.local.item.ItemDao_Impl;
import com.jalberix.wialon.local.notifications.NotificationMessageDao;
import com.jalberix.wialon.local.notifications.NotificationMessageDao_Impl;
import com.jalberix.wialon.local.sensor.SensorsDao;
import com.jalberix.wialon.local.sensor.SensorsDao_Impl;
import com.jalberix.wialon.local.session.MonitoringDao;
import com.jalberix.wialon.local.session.MonitoringDao_Impl;
import com.jalberix.wialon.local.unitstate.UnitStateDao;
import com.jalberix.wialon.local.unitstate.UnitStateDao_Impl;
import com.jalberix.wialon.local.usermessages.UserMessagesDao;
import com.jalberix.wialon.local.usermessages.UserMessagesDao_Impl;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Every table name, with Group backquoted wherever it is used in SQL because GROUP is an SQL
  // keyword; a table left out here is not dropped, cleared or watched for changes.
  static final String[] TABLES = {"units", "positions", "commands", "sensors", "unit_state", "Group", "monitoring_units", "NotificationMessageEntity", "geofences", "geofences_details", "userMessages"};

  // Run in this order on a fresh database, each index right after its table. Only the CREATE TABLE
  // entries feed onValidateSchema, which takes the first backquoted name as the table and each
  // backquoted name followed by a space and an upper-case type as a column, so a new column must
  // be written in that form to be checked.
  static final String[] CREATE_TABLES = {
    "CREATE TABLE IF NOT EXISTS `units` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `hardware` INTEGER, `firstPhoneNumber` TEXT, `secondPhoneNumber` TEXT, `iconUrl` TEXT, `changeIconCounter` INTEGER, `userAccessLevel` INTEGER, `measureSystem` INTEGER, `property` TEXT, `mileageCounter` INTEGER, `engineHoursCounter` INTEGER, `unitConnectionStatus` INTEGER, `gprsCounter` INTEGER, PRIMARY KEY(`id`))",
    "CREATE TABLE IF NOT EXISTS `positions` (`unit_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` INTEGER NOT NULL, `course` INTEGER NOT NULL, `satellitesCount` INTEGER NOT NULL, `time` INTEGER NOT NULL, `flag` INTEGER, PRIMARY KEY(`unit_id`))",
    "CREATE TABLE IF NOT EXISTS `commands` (`name` TEXT NOT NULL, `command_type` TEXT NOT NULL, `params` TEXT NOT NULL, `access_level` INTEGER NOT NULL, `connection_type` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` INTEGER NOT NULL, FOREIGN KEY(`unit_id`) REFERENCES `units`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
    "CREATE INDEX IF NOT EXISTS `index_commands_unit_id` ON `commands` (`unit_id`)",
    "CREATE TABLE IF NOT EXISTS `sensors` (`unit_id` INTEGER NOT NULL, `sensor_id` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `description` TEXT, `metrics` TEXT, `flags` INTEGER, `parameter` TEXT, `configuration` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
    "CREATE INDEX IF NOT EXISTS `index_sensors_unit_id` ON `sensors` (`unit_id`)",
    "CREATE INDEX IF NOT EXISTS `index_sensors_sensor_id` ON `sensors` (`sensor_id`)",
    "CREATE TABLE IF NOT EXISTS `unit_state` (`unit_id` INTEGER NOT NULL, `position_from_t` INTEGER, `position_from_x` REAL, `position_from_y` REAL, `position_to_t` INTEGER, `position_to_x` REAL, `position_to_y` REAL, `pos_state` INTEGER, `ignition` INTEGER, `metric_speed_max` INTEGER, `metric_speed_curr` INTEGER, `metric_speed_avg` INTEGER, `metric_speed_avg_with_metric` TEXT, `metric_distance` INTEGER, `metric_distance_with_metric` TEXT, `metric_odometer` INTEGER, `metric_course` INTEGER, `metric_altitude` INTEGER, PRIMARY KEY(`unit_id`))",
    "CREATE TABLE IF NOT EXISTS `Group` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon_url` TEXT, `unitIds` TEXT NOT NULL, PRIMARY KEY(`id`))",
    "CREATE TABLE IF NOT EXISTS `monitoring_units` (`unit_id` INTEGER NOT NULL, `is_hosting` INTEGER NOT NULL, `group_id` INTEGER, `is_update` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
    "CREATE TABLE IF NOT EXISTS `NotificationMessageEntity` (`userId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `text` TEXT NOT NULL, `notificationName` TEXT NOT NULL, `time` INTEGER NOT NULL, `formattedTime` TEXT, `latitude` REAL, `longitude` REAL, `serverHash` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isRemoved` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_NotificationMessageEntity_userId_serverHash_unitId_time_notificationName` ON `NotificationMessageEntity` (`userId`, `serverHash`, `unitId`, `time`, `notificationName`)",
    "CREATE TABLE IF NOT EXISTS `geofences` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `description` TEXT, `type` INTEGER, `minX` REAL, `minY` REAL, `maxX` REAL, `maxY` REAL, `centerX` REAL, `centerY` REAL, `hasDetails` INTEGER NOT NULL)",
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_geofences_resourceId_geofenceId` ON `geofences` (`resourceId`, `geofenceId`)",
    "CREATE TABLE IF NOT EXISTS `geofences_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` INTEGER, `area` REAL, `minVisibleZoom` INTEGER, `maxVisibleZoom` INTEGER, `perimeter` REAL)",
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_geofences_details_resourceId_geofenceId` ON `geofences_details` (`resourceId`, `geofenceId`)",
    "CREATE TABLE IF NOT EXISTS `userMessages` (`userId` INTEGER, `messageId` INTEGER, `t` INTEGER, `h` TEXT, `s` TEXT, `body` TEXT, `isRead` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
  };

  // Stored in room_master_table when the tables are created and handed to RoomOpenHelper as both
  // the current and the legacy hash; Room compares the stored value with it on open, so it has to
  // change together with the schema.
  private static final String IDENTITY_HASH = "5b2c3f0e8d1a4c6e9f7b2a1d3c4e5f60";

  // Each DAO field is volatile so the unlocked null check in its getter sees an instance fully
  // built by another thread.
  private volatile ItemDao _itemDao;

  private volatile CommandDao _commandDao;

  private volatile SensorsDao _sensorsDao;

  private volatile NotificationMessageDao _notificationMessageDao;

  private volatile MonitoringDao _monitoringDao;

  private volatile GeoFenceDao _geoFenceDao;

  private volatile UnitStateDao _unitStateDao;

  private volatile UserMessagesDao _userMessagesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 30 is the schema version; an older file is brought up through the migrations the builder
    // supplies, 26 to 30 in the tests.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(30) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        for (String _sql : CREATE_TABLES) {
          _db.execSQL(_sql);
        }
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads the hash from the row with id 42; INSERT OR REPLACE keeps that single row
        // when the tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the listed tables; their indexes go with them, while room_master_table stays.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Set on every open because SQLite keeps foreign keys off per connection; without it,
        // deleting a unit would leave its commands behind instead of cascading.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Hooks the invalidation tracker, built from TABLES, onto this connection so observers
        // hear of writes.
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table must have the columns its CREATE statement declares
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Matches a backquoted word followed by a space and a capital, such as `name` TEXT, but
        // not KEY(`id`) or REFERENCES `units`(`id`), where a bracket follows the name.
        final Pattern _column = Pattern.compile("`(\\w+)` [A-Z]");
        for (String _sql : CREATE_TABLES) {
          // Index statements carry no columns to check.
          if (!_sql.startsWith("CREATE TABLE")) continue;
          // The first backquoted token is the table name, for example Group from CREATE TABLE IF
          // NOT EXISTS `Group`.
          final String _table = _sql.split("`")[1];
          final Set<String> _expected = new HashSet<String>();
          final Matcher _m = _column.matcher(_sql);
          while (_m.find()) _expected.add(_m.group(1));
          // Only names are compared, not types, nullability, keys or indexes; a units table that
          // still lacked unitConnectionStatus and gprsCounter after migrating from version 26
          // would fail here with both listed under Expected.
          final Set<String> _existing = TableInfo.read(_db, _table).columns.keySet();
          if (!_existing.equals(_expected)) {
            // The first mismatching table ends the check; RoomOpenHelper raises this text as an
            // error instead of opening the database.
            return new RoomOpenHelper.ValidationResult(false, _table + "\n Expected: " + _expected + "\n Found: " + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers registered for any of these names are told when a write touches that table.
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread; Room asserts this before touching the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Postpones foreign-key checks to commit, so the delete order in TABLES does not matter
      // while rows still refer to each other; by commit every table is empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit the WAL is checkpointed into the main file, and VACUUM runs only when no
      // outer transaction is open, as SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ItemDao itemDao() {
    // Double-checked: the first caller builds the DAO while holding the database lock, and later
    // callers skip the lock and get the same instance; the other getters follow the same pattern.
    if (_itemDao == null) {
      synchronized (this) {
        if (_itemDao == null) _itemDao = new ItemDao_Impl(this);
      }
    }
    return _itemDao;
  }

  @Override
  public CommandDao commandDao() {
    if (_commandDao == null) {
      synchronized (this) {
        if (_commandDao == null) _commandDao = new CommandDao_Impl(this);
      }
    }
    return _commandDao;
  }

  @Override
  public SensorsDao sensorDao() {
    if (_sensorsDao == null) {
      synchronized (this) {
        if (_sensorsDao == null) _sensorsDao = new SensorsDao_Impl(this);
      }
    }
    return _sensorsDao;
  }

  @Override
  public NotificationMessageDao notificationMessageDao() {
    if (_notificationMessageDao == null) {
      synchronized (this) {
        if (_notificationMessageDao == null) _notificationMessageDao = new NotificationMessageDao_Impl(this);
      }
    }
    return _notificationMessageDao;
  }

  @Override
  public MonitoringDao monitoringDao() {
    if (_monitoringDao == null) {
      synchronized (this) {
        if (_monitoringDao == null) _monitoringDao = new MonitoringDao_Impl(this);
      }
    }
    return _monitoringDao;
  }

  @Override
  public GeoFenceDao geoFenceDao() {
    if (_geoFenceDao == null) {
      synchronized (this) {
        if (_geoFenceDao == null) _geoFenceDao = new GeoFenceDao_Impl(this);
      }
    }
    return _geoFenceDao;
  }

  @Override
  public UnitStateDao unitStateDao() {
    if (_unitStateDao == null) {
      synchronized (this) {
        if (_unitStateDao == null) _unitStateDao = new UnitStateDao_Impl(this);
      }
    }
    return _unitStateDao;
  }

  @Override
  public UserMessagesDao userMessagesDao() {
    if (_userMessagesDao == null) {
      synchronized (this) {
        // The user messages DAO is bound to this database, so its queries share the connection,
        // transactions and invalidation tracker above.
        if (_userMessagesDao == null) _userMessagesDao = new UserMessagesDao_Impl(this);
      }
    }
    return _userMessagesDao;
  }
}
