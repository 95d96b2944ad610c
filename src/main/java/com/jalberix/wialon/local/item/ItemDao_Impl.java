/*
 * Implements ItemDao on a RoomDatabase. Adapters hold the insert and update SQL for units,
 * commands, positions, sensors and groups, and shared helpers bind values, run deletes and read
 * cursors into entities. The overridden composite methods call the ItemDao versions inside a
 * single transaction, so their steps commit or roll back together. Reads go through units and
 * sensors, which bind long arguments and map each row with readUnit or readPosition; withPositions
 * then attaches each unit's position by unit id. Unit properties pass through
 * UnitPropertyToStringConverter, and group unit lists through LongListConverter, in both
 * directions.
 */
package com.jalberix.wialon.local.item;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalberix.wialon.local.command.CommandEntity;
import com.jalberix.wialon.local.composite.FullUnitWithGroup;
import com.jalberix.wialon.local.composite.UnitWithPosition;
import com.jalberix.wialon.local.database.converter.LongListConverter;
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter;
import com.jalberix.wialon.local.sensor.SensorEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDao_Impl extends ItemDao {
  // Every statement, cursor and transaction in this class goes through this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnitEntity> __insertionAdapterOfUnitEntity;

  private final EntityInsertionAdapter<CommandEntity> __insertionAdapterOfCommandEntity;

  private final EntityInsertionAdapter<PositionEntity> __insertionAdapterOfPositionEntity;

  private final EntityInsertionAdapter<SensorEntity> __insertionAdapterOfSensorEntity;

  private final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;

  private final EntityDeletionOrUpdateAdapter<UnitEntity> __updateAdapterOfUnitEntity;

  private final EntityDeletionOrUpdateAdapter<PositionEntity> __updateAdapterOfPositionEntity;

  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a clashing unit row throw; insert then ends its transaction without marking
    // success, so the earlier rows of the same list are rolled back as well.
    this.__insertionAdapterOfUnitEntity = new EntityInsertionAdapter<UnitEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `units` (`id`,`uid`,`name`,`hardware`,`firstPhoneNumber`,`secondPhoneNumber`,`iconUrl`,`changeIconCounter`,`userAccessLevel`,`measureSystem`,`property`,`mileageCounter`,`engineHoursCounter`,`unitConnectionStatus`,`gprsCounter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitEntity value) {
        // Binds placeholders 1 to 15 in the column order of the query above.
        bindUnit(stmt, value);
      }
    };
    this.__insertionAdapterOfCommandEntity = new EntityInsertionAdapter<CommandEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL and keeps any other id as given.
        return "INSERT OR ABORT INTO `commands` (`id`,`unit_id`,`name`,`command_type`,`params`,`access_level`,`connection_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommandEntity value) {
        // bindAll numbers its arguments from 1, so they must follow the column list of the query,
        // starting with id.
        bindAll(stmt, value.getId(), value.getUnitId(), value.getName(), value.getCommandType(), value.getParams(), value.getAccessLevel(), value.getConnectionType());
      }
    };
    this.__insertionAdapterOfPositionEntity = new EntityInsertionAdapter<PositionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `positions` (`unit_id`,`latitude`,`longitude`,`altitude`,`speed`,`course`,`satellitesCount`,`time`,`flag`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PositionEntity value) {
        bindPosition(stmt, value);
      }
    };
    this.__insertionAdapterOfSensorEntity = new EntityInsertionAdapter<SensorEntity>(__db) {
      @Override
      public String createQuery() {
        // Here the id column comes last, so getId is the tenth argument and a 0 id is bound as
        // NULL.
        return "INSERT OR ABORT INTO `sensors` (`unit_id`,`sensor_id`,`name`,`type`,`description`,`metrics`,`flags`,`parameter`,`configuration`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorEntity value) {
        bindAll(stmt, value.getUnitId(), value.getSensorId(), value.getName(), value.getType(), value.getDescription(), value.getMetrics(), value.getSensorFlags(), value.getParameter(), value.getConfiguration(), value.getId());
      }
    };
    this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other inserts, a clashing group row replaces the stored one instead of
        // aborting the batch.
        return "INSERT OR REPLACE INTO `Group` (`id`,`name`,`icon_url`,`unitIds`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
        // The list of unit ids is stored as one string; getGroups and getGroupedUnits read it back
        // with LongListConverter.toList.
        bindAll(stmt, value.getId(), value.getName(), value.getIconUrl(), LongListConverter.fromList(value.getUnitIds()));
      }
    };
    this.__updateAdapterOfUnitEntity = new EntityDeletionOrUpdateAdapter<UnitEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches the row by its current id; a unit whose id isn't stored changes nothing and
        // raises no error.
        return "UPDATE OR ABORT `units` SET `id` = ?,`uid` = ?,`name` = ?,`hardware` = ?,`firstPhoneNumber` = ?,`secondPhoneNumber` = ?,`iconUrl` = ?,`changeIconCounter` = ?,`userAccessLevel` = ?,`measureSystem` = ?,`property` = ?,`mileageCounter` = ?,`engineHoursCounter` = ?,`unitConnectionStatus` = ?,`gprsCounter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitEntity value) {
        bindUnit(stmt, value);
        // The WHERE id is placeholder 16, bound after the 15 SET values that bindUnit fills.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__updateAdapterOfPositionEntity = new EntityDeletionOrUpdateAdapter<PositionEntity>(__db) {
      @Override
      public String createQuery() {
        // A position is found by unit_id, so each unit is treated as having a single position row.
        return "UPDATE OR ABORT `positions` SET `unit_id` = ?,`latitude` = ?,`longitude` = ?,`altitude` = ?,`speed` = ?,`course` = ?,`satellitesCount` = ?,`time` = ?,`flag` = ? WHERE `unit_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PositionEntity value) {
        bindPosition(stmt, value);
        // Placeholder 10 is the WHERE unit_id, bound after the nine SET values.
        stmt.bindLong(10, value.getUnitId());
      }
    };
  }

  // Shared by the unit insert and update adapters so that both fill placeholders 1 to 15 the same
  // way. A null property binds NULL; any other property is stored as the JSON made by the
  // converter.
  private static void bindUnit(SupportSQLiteStatement stmt, UnitEntity value) {
    bindAll(stmt, value.getId(), value.getUid(), value.getName(), value.getHardware(), value.getFirstPhoneNumber(),
        value.getSecondPhoneNumber(), value.getIconUrl(), value.getChangeIconCounter(), value.getUserAccessLevel(),
        value.getMeasureSystem(), value.getProperty() == null ? null : UnitPropertyToStringConverter.convert(value.getProperty()),
        value.getMileageCounter(), value.getEngineHoursCounter(), value.getUnitConnectionStatus(), value.getGprsCounter());
  }

  private static void bindPosition(SupportSQLiteStatement stmt, PositionEntity value) {
    bindAll(stmt, value.getUnitId(), value.getLatitude(), value.getLongitude(), value.getAltitude(), value.getSpeed(),
        value.getCourse(), value.getSatellitesCount(), value.getTime(), value.getFlag());
  }

  // Chooses the bind call from each argument's runtime type and numbers placeholders from 1. null
  // binds NULL, String binds text, Double binds real, and any other value is cast to Number and
  // bound as a long. For example, ("a", null, 5) binds text at 1, NULL at 2 and 5 at 3.
  private static void bindAll(SupportSQLiteProgram _program, Object... args) {
    for (int _i = 0; _i < args.length; _i++) {
      final Object _arg = args[_i];
      if (_arg == null) {
        _program.bindNull(_i + 1);
      } else if (_arg instanceof String) {
        _program.bindString(_i + 1, (String) _arg);
      } else if (_arg instanceof Double) {
        _program.bindDouble(_i + 1, (Double) _arg);
      } else {
        _program.bindLong(_i + 1, ((Number) _arg).longValue());
      }
    }
  }

  // If super throws, setTransactionSuccessful is skipped and endTransaction rolls back every write
  // made since beginTransaction; the methods below that wrap super follow the same pattern.
  @Override
  public void saveUnits(List<UnitWithPosition> composites) {
    __db.beginTransaction();
    try {
      super.saveUnits(composites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeUnits(List<Long> units) {
    __db.beginTransaction();
    try {
      super.removeUnits(units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeGroups(List<Long> groups, List<Long> units) {
    __db.beginTransaction();
    try {
      super.removeGroups(groups, units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUnits(List<UnitWithPosition> composites) {
    __db.beginTransaction();
    try {
      super.updateUnits(composites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean hasUnit(long id) {
    __db.beginTransaction();
    try {
      // The result is read inside the transaction and returned only after finally has ended it.
      boolean _result = super.hasUnit(id);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSensors(long unitId, List<SensorEntity> sensors) {
    __db.beginTransaction();
    try {
      super.updateSensors(unitId, sensors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSessionUnits(List<UnitWithPosition> addUnits, List<Long> removeIds) {
    __db.beginTransaction();
    try {
      super.updateSessionUnits(addUnits, removeIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSessionGroups(List<GroupEntity> groups, List<Long> removeIds) {
    __db.beginTransaction();
    try {
      super.updateSessionGroups(groups, removeIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatedItemFields(List<PositionEntity> positions, List<SensorEntity> sensors, SupportSQLiteQuery unitRawQueries, Set<Long> clearCommandsUnitsIds, List<CommandEntity> commands) {
    __db.beginTransaction();
    try {
      super.updatedItemFields(positions, sensors, unitRawQueries, clearCommandsUnitsIds, commands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroups(List<GroupEntity> groups) {
    __db.beginTransaction();
    try {
      super.updateGroups(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePosition(long unitId, PositionEntity position) {
    __db.beginTransaction();
    try {
      super.updatePosition(unitId, position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUnits(List<UnitEntity> units) {
    insert(__insertionAdapterOfUnitEntity, units);
  }

  @Override
  public void insertCommands(List<CommandEntity> commands) {
    insert(__insertionAdapterOfCommandEntity, commands);
  }

  @Override
  public void insertPositions(List<PositionEntity> positions) {
    insert(__insertionAdapterOfPositionEntity, positions);
  }

  @Override
  public void insertPosition(PositionEntity position) {
    // Same pattern as insert, but for a single position.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPositionEntity.insert(position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSensors(List<SensorEntity> sensors) {
    insert(__insertionAdapterOfSensorEntity, sensors);
  }

  @Override
  public void insertGroups(List<GroupEntity> groups) {
    insert(__insertionAdapterOfGroupEntity, groups);
  }

  // Inserts the whole list in one transaction, so a row that aborts undoes the rows before it. The
  // assert is Room's check that this blocking call isn't made inside a suspending transaction.
  private <T> void insert(EntityInsertionAdapter<T> adapter, List<T> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      adapter.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUnits(UnitEntity unit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed is discarded; a unit with no matching row updates nothing.
      __updateAdapterOfUnitEntity.handle(unit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePositions(List<PositionEntity> position) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each position by its unit_id in turn, all inside this one transaction.
      __updateAdapterOfPositionEntity.handleMultiple(position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The raw query holds one "UPDATE units ... WHERE id = N; " statement per unit
  @Override
  public Object updateUnits(SupportSQLiteQuery rawQuery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The lookbehind splits after each "WHERE id = N" and drops the "; " that follows, because
      // execSQL runs a single statement. For example, "UPDATE units SET a=1 WHERE id = 7; UPDATE
      // units SET a=2 WHERE id = -3; " yields the two statements without their separators. A "; "
      // anywhere else stays inside its piece. Java needs a bounded lookbehind, and 19 digits fit
      // any long id.
      for (String _sql : rawQuery.getSql().split("(?<=WHERE id = -?\\d{1,19}); ")) {
        // Blank pieces are skipped, for example whitespace left after the last separator.
        if (!_sql.trim().isEmpty()) __db.getOpenHelper().getWritableDatabase().execSQL(_sql);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    // The method must return an Object, so it returns Kotlin's Unit.
    return Unit.INSTANCE;
  }

  @Override
  public void deleteUnits(List<Long> unitIds) {
    // An empty list yields "IN ()", which SQLite accepts and which matches no row.
    executeIn("DELETE FROM units WHERE id IN (", unitIds);
  }

  @Override
  public void clearUnits() {
    execute("DELETE FROM units");
  }

  @Override
  public void clearCommands() {
    execute("DELETE FROM commands");
  }

  @Override
  public void clearCommands(long unitId) {
    execute("DELETE FROM commands WHERE unit_id = ?", unitId);
  }

  @Override
  public void deletePositions(List<Long> unitIds) {
    executeIn("DELETE FROM positions WHERE unit_id IN (", unitIds);
  }

  @Override
  public void clearPositions() {
    execute("DELETE FROM positions");
  }

  @Override
  public void clearPosition(long unitId) {
    execute("DELETE FROM positions WHERE unit_id = ?", unitId);
  }

  @Override
  public void deleteSensors(long unitId, List<Long> sensorId) {
    // unitId must come first because its placeholder stands before the IN list in the SQL.
    final List<Long> _args = new ArrayList<Long>();
    _args.add(unitId);
    _args.addAll(sensorId);
    executeIn("DELETE FROM sensors WHERE unit_id = ? AND sensor_id IN (", _args);
  }

  @Override
  public void clearSensors() {
    execute("DELETE FROM sensors");
  }

  @Override
  public void clearSensors(long unitId) {
    execute("DELETE FROM sensors WHERE unit_id = ?", unitId);
  }

  @Override
  public void clearStates() {
    execute("DELETE FROM unit_state");
  }

  @Override
  public void deleteGroups(List<Long> groupIds) {
    executeIn("DELETE FROM `Group` WHERE id IN (", groupIds);
  }

  @Override
  public void clearGroups() {
    execute("DELETE FROM `Group`");
  }

  // The IN list takes the arguments left after the placeholders already in _prefix
  private void executeIn(String _prefix, List<Long> args) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_prefix);
    // Counts the question marks already in the prefix and adds one placeholder for each remaining
    // argument. For example, deleteSensors with unitId and sensor ids 4 and 9 passes 3 arguments
    // and a prefix holding 1 mark, so it gets "IN (?,?)" and binds 1 to 3 in order.
    StringUtil.appendPlaceholders(_stringBuilder, args.size() - (_prefix.length() - _prefix.replace("?", "").length()));
    _stringBuilder.append(")");
    execute(_stringBuilder.toString(), args.toArray());
  }

  // Compiles and binds the statement before opening the transaction, then runs it there; the
  // number of rows deleted is discarded.
  private void execute(String _sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    bindAll(_stmt, args);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UnitWithPosition> getAllUnits() {
    return withPositions(units("SELECT * FROM units"));
  }

  @Override
  public List<UnitWithPosition> getUnits(boolean isHosting) {
    // Units with the most recent position time come first. A unit with no position gets a NULL
    // time, which SQLite sorts last in DESC order, and ties are broken by name regardless of case.
    // isHosting is bound as 1 or 0.
    return withPositions(units("SELECT * FROM units WHERE id IN (SELECT unit_id FROM monitoring_units WHERE is_hosting = ?) ORDER BY (SELECT time FROM positions WHERE unit_id = units.id) DESC, name COLLATE NOCASE ASC", isHosting ? 1 : 0));
  }

  @Override
  public List<UnitWithPosition> getUnitsWithoutUpdated(boolean isHosting) {
    // Keeps only monitoring units with is_update = 0 and orders them by name alone.
    return withPositions(units("SELECT * FROM units WHERE id IN (SELECT unit_id FROM monitoring_units WHERE is_hosting = ? AND is_update = 0) ORDER BY name COLLATE NOCASE ASC", isHosting ? 1 : 0));
  }

  @Override
  public UnitWithPosition getUnitWithPosition(long id) {
    // A single unit makes withPositions query only that unit's position; no match returns null.
    final List<UnitWithPosition> _result = withPositions(units("SELECT * FROM units WHERE id = ?", id));
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public UnitEntity getUnit(long id) {
    final List<UnitEntity> _result = units("SELECT * FROM units WHERE id = ?", id);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<FullUnitWithGroup> getGroupedUnits(boolean isHosting) {
    // monitoring_units is joined to Group with an inner join, so a membership with no group row
    // gives no result. units and positions are left-joined, so such a row can still appear with a
    // null unit or position. The group columns get g_ aliases so they can't clash with units.id
    // and units.name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT units.*, positions.*, g.id AS g_id, g.name AS g_name, g.icon_url AS g_icon_url, g.unitIds AS g_unitIds FROM monitoring_units m JOIN `Group` g ON g.id = m.group_id LEFT JOIN units ON units.id = m.unit_id LEFT JOIN positions ON positions.unit_id = m.unit_id WHERE m.is_hosting = ?", 1);
    _statement.bindLong(1, isHosting ? 1 : 0);
    // setTransactionSuccessful is called before the return, so the outer finally commits after the
    // inner finally has closed the cursor and released the statement.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // The group column indexes are looked up once; readUnit and readPosition look up their own
        // columns by name for every row.
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_id");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "g_name");
        final int _cursorIndexOfGroupIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "g_icon_url");
        final int _cursorIndexOfGroupUnitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "g_unitIds");
        final List<FullUnitWithGroup> _result = new ArrayList<FullUnitWithGroup>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final GroupEntity _group = new GroupEntity(_cursor.getLong(_cursorIndexOfGroupId), _cursor.getString(_cursorIndexOfGroupName),
              _cursor.isNull(_cursorIndexOfGroupIconUrl) ? null : _cursor.getString(_cursorIndexOfGroupIconUrl),
              LongListConverter.toList(_cursor.getString(_cursorIndexOfGroupUnitIds)));
          _result.add(new FullUnitWithGroup(readUnit(_cursor), readPosition(_cursor), _group));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  private List<UnitEntity> units(String _sql, long... args) {
    // Each long is bound to placeholders 1 to n in order, and finally returns the statement to
    // Room and closes the cursor even when a row fails to map.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int _i = 0; _i < args.length; _i++) {
      _statement.bindLong(_i + 1, args[_i]);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<UnitEntity> _result = new ArrayList<UnitEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readUnit(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills the @Relation: the position of each unit
  private List<UnitWithPosition> withPositions(List<UnitEntity> units) {
    final Map<Long, PositionEntity> _positions = new HashMap<Long, PositionEntity>();
    // With exactly one unit, only its position is queried. Any other count, including none, loads
    // every position and keeps only those whose unit is in the list.
    final RoomSQLiteQuery _statement = units.size() == 1
        ? RoomSQLiteQuery.acquire("SELECT * FROM positions WHERE unit_id = ?", 1)
        : RoomSQLiteQuery.acquire("SELECT * FROM positions", 0);
    if (units.size() == 1) _statement.bindLong(1, units.get(0).getId());
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while(_cursor.moveToNext()) {
        final PositionEntity _position = readPosition(_cursor);
        // Positions are keyed by unit id, so a later row for the same unit replaces an earlier
        // one.
        _positions.put(_position.getUnitId(), _position);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(units.size());
    for (UnitEntity _unit : units) {
      // A unit without a stored position gets a null position.
      _result.add(new UnitWithPosition(_unit, _positions.get(_unit.getId())));
    }
    return _result;
  }

  // Columns are found by name, so this reads both a plain units row and the joined row of
  // getGroupedUnits. A NULL id occurs only when that LEFT JOIN found no unit, and it gives null
  // instead of an entity.
  private static UnitEntity readUnit(Cursor _c) {
    final int _id = CursorUtil.getColumnIndexOrThrow(_c, "id");
    if (_c.isNull(_id)) return null;
    final String _property = string(_c, "property");
    return new UnitEntity(_c.getLong(_id), string(_c, "uid"), string(_c, "name"), longOrNull(_c, "hardware"),
        string(_c, "firstPhoneNumber"), string(_c, "secondPhoneNumber"), string(_c, "iconUrl"),
        intOrNull(_c, "changeIconCounter"), longOrNull(_c, "userAccessLevel"), intOrNull(_c, "measureSystem"),
        _property == null ? null : UnitPropertyToStringConverter.convert(_property),
        longOrNull(_c, "mileageCounter"), longOrNull(_c, "engineHoursCounter"), intOrNull(_c, "unitConnectionStatus"),
        longOrNull(_c, "gprsCounter"));
  }

  // In getGroupedUnits, unit_id comes only from positions.*, because no monitoring_units columns
  // are selected; a NULL there means the unit has no position row, so null is returned.
  private static PositionEntity readPosition(Cursor _c) {
    final int _unitId = CursorUtil.getColumnIndexOrThrow(_c, "unit_id");
    if (_c.isNull(_unitId)) return null;
    return new PositionEntity(_c.getLong(_unitId), _c.getDouble(_c.getColumnIndex("latitude")),
        _c.getDouble(_c.getColumnIndex("longitude")), _c.getDouble(_c.getColumnIndex("altitude")),
        _c.getInt(_c.getColumnIndex("speed")), _c.getInt(_c.getColumnIndex("course")),
        _c.getInt(_c.getColumnIndex("satellitesCount")), _c.getLong(_c.getColumnIndex("time")), longOrNull(_c, "flag"));
  }

  // Returns null for SQL NULL and throws if the column isn't in the cursor; longOrNull and
  // intOrNull do the same for numbers, so NULL never turns into 0.
  private static String string(Cursor _c, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_c, column);
    return _c.isNull(_index) ? null : _c.getString(_index);
  }

  private static Long longOrNull(Cursor _c, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_c, column);
    return _c.isNull(_index) ? null : _c.getLong(_index);
  }

  private static Integer intOrNull(Cursor _c, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_c, column);
    return _c.isNull(_index) ? null : _c.getInt(_index);
  }

  @Override
  public List<SensorEntity> getSensors(long unitId) {
    return sensors("SELECT * FROM sensors WHERE unit_id = ?", unitId);
  }

  @Override
  public List<SensorEntity> getSensorsAll() {
    return sensors("SELECT * FROM sensors");
  }

  private List<SensorEntity> sensors(String _sql, long... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int _i = 0; _i < args.length; _i++) {
      _statement.bindLong(_i + 1, args[_i]);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _c = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SensorEntity> _result = new ArrayList<SensorEntity>(_c.getCount());
      while(_c.moveToNext()) {
        // unit_id and sensor_id are read as primitive longs, while the other columns keep NULL as
        // null.
        final SensorEntity _item = new SensorEntity(_c.getLong(CursorUtil.getColumnIndexOrThrow(_c, "unit_id")),
            _c.getLong(CursorUtil.getColumnIndexOrThrow(_c, "sensor_id")), string(_c, "name"), string(_c, "type"),
            string(_c, "description"), string(_c, "metrics"), intOrNull(_c, "flags"), string(_c, "parameter"),
            string(_c, "configuration"));
        // The id isn't a constructor parameter, so it is set after construction.
        _item.setId(_c.getLong(CursorUtil.getColumnIndexOrThrow(_c, "id")));
        _result.add(_item);
      }
      return _result;
    } finally {
      _c.close();
      _statement.release();
    }
  }

  @Override
  public List<GroupEntity> getGroups() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Group`", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _c = DBUtil.query(__db, _statement, false, null);
    try {
      final List<GroupEntity> _result = new ArrayList<GroupEntity>(_c.getCount());
      while(_c.moveToNext()) {
        // icon_url and unitIds may be NULL; the unit id string is turned back into a list by
        // LongListConverter, the same converter that writes it on insert.
        _result.add(new GroupEntity(_c.getLong(CursorUtil.getColumnIndexOrThrow(_c, "id")), string(_c, "name"),
            string(_c, "icon_url"), LongListConverter.toList(string(_c, "unitIds"))));
      }
      return _result;
    } finally {
      _c.close();
      _statement.release();
    }
  }
}
