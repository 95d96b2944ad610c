/*
 * Caches the latest state of each unit in unit_state: the from and to positions, the position
 * state, ignition, and the speed, distance, odometer, course and altitude metrics. One fixed
 * column order, COLUMNS, is shared by the insert and the reads, so rows are written by placeholder
 * number and read by cursor position. Writes replace any conflicting row. updateUnitState wraps
 * the superclass logic in a single transaction. execute and query bind only longs, so the boolean
 * ignition is turned into 1 or 0 first.
 */
package com.jalberix.wialon.local.unitstate;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitStateDao_Impl extends UnitStateDao {
  // This order ties together placeholders 1 to 18 in Adapter.bind and cursor positions 0 to 17 in
  // query. A column added or moved here must be changed in both places.
  private static final String COLUMNS = "`unit_id`,`position_from_t`,`position_from_x`,`position_from_y`,`position_to_t`,`position_to_x`,`position_to_y`,`pos_state`,`ignition`,`metric_speed_max`,`metric_speed_curr`,`metric_speed_avg`,`metric_speed_avg_with_metric`,`metric_distance`,`metric_distance_with_metric`,`metric_odometer`,`metric_course`,`metric_altitude`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnitStateEntity> __insertionAdapterOfUnitStateEntity;

  private final EntityInsertionAdapter<UnitStateEntity> __insertionAdapterOfUnitStateEntity_1;

  public UnitStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The two adapters build the same statement; one serves the single insertUnitState overload
    // and the other serves the list overload.
    this.__insertionAdapterOfUnitStateEntity = new Adapter(__db, "INSERT OR REPLACE");
    this.__insertionAdapterOfUnitStateEntity_1 = new Adapter(__db, "INSERT OR REPLACE");
  }

  private static final class Adapter extends EntityInsertionAdapter<UnitStateEntity> {
    private final String insert;

    Adapter(RoomDatabase __db, String insert) {
      super(__db);
      this.insert = insert;
    }

    @Override
    public String createQuery() {
      // There are eighteen placeholders, one for each name in COLUMNS.
      return insert + " INTO `unit_state` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, UnitStateEntity value) {
      stmt.bindLong(1, value.getUnitId());
      bind(stmt, 2, value.getFrom_t());
      bind(stmt, 3, value.getFrom_x());
      bind(stmt, 4, value.getFrom_y());
      bind(stmt, 5, value.getTo_t());
      bind(stmt, 6, value.getTo_x());
      bind(stmt, 7, value.getTo_y());
      bind(stmt, 8, value.getState());
      // A null ignition is stored as NULL and true or false as 1 or 0, because the helper below
      // cannot bind a Boolean.
      bind(stmt, 9, value.getIgnition() == null ? null : (value.getIgnition() ? 1 : 0));
      bind(stmt, 10, value.getMaxSpeed());
      bind(stmt, 11, value.getCurrSpeed());
      bind(stmt, 12, value.getAvgSpeed());
      bind(stmt, 13, value.getAvgSpeedWithMetrics());
      bind(stmt, 14, value.getDistance());
      bind(stmt, 15, value.getDistanceWithMetrics());
      bind(stmt, 16, value.getOdometer());
      bind(stmt, 17, value.getCourse());
      bind(stmt, 18, value.getAltitude());
    }

    /**
     * Double is tested before the Number fallback so that fractional values keep their fraction.
     * Any other Number is bound as a long.
     */
    private static void bind(SupportSQLiteStatement stmt, int index, Object value) {
      if (value == null) {
        stmt.bindNull(index);
      } else if (value instanceof Double) {
        stmt.bindDouble(index, (Double) value);
      } else if (value instanceof String) {
        stmt.bindString(index, (String) value);
      } else {
        stmt.bindLong(index, ((Number) value).longValue());
      }
    }
  }

  @Override
  public void updateUnitState(long unitId, UnitStateEntity unitState) {
    __db.beginTransaction();
    try {
      super.updateUnitState(unitId, unitState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UnitStateEntity getUnitState(long id) {
    // Returns null when the unit has no row, and the first row if there are several.
    final List<UnitStateEntity> _result = query("SELECT * FROM unit_state WHERE unit_id = ?", id);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<UnitStateEntity> getUnitStates() {
    return query("SELECT * FROM unit_state");
  }

  @Override
  public void clearUnitState(long unitId) {
    execute("DELETE FROM unit_state WHERE unit_id = ?", unitId);
  }

  @Override
  public void deleteUnitStates(List<Long> unitIds) {
    // Builds one placeholder per id, so three ids give "IN (?,?,?)". An empty list gives "IN ()",
    // which SQLite accepts and which matches no rows.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM unit_state WHERE unit_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, unitIds.size());
    _stringBuilder.append(")");
    final long[] _args = new long[unitIds.size()];
    for (int _i = 0; _i < _args.length; _i++) {
      // Each element is unboxed to a long, so a null id in the list throws a NullPointerException.
      _args[_i] = unitIds.get(_i);
    }
    execute(_stringBuilder.toString(), _args);
  }

  @Override
  public void clearUnitState() {
    execute("DELETE FROM unit_state");
  }

  @Override
  public void insertUnitState(UnitStateEntity unitState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitStateEntity.insert(unitState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUnitState(List<UnitStateEntity> unitStates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitStateEntity_1.insert(unitStates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIgnition(long unitId, boolean ignition) {
    // ignition is sent as 1 or 0 so that execute can bind every argument as a long.
    execute("UPDATE unit_state SET ignition = ? WHERE unit_id = ?", ignition ? 1 : 0, unitId);
  }

  private void execute(String _sql, long... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    for (int _i = 0; _i < args.length; _i++) {
      _stmt.bindLong(_i + 1, args[_i]);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private List<UnitStateEntity> query(String _sql, long... args) {
    // Swaps the leading "SELECT *" for the explicit COLUMNS list so that cursor positions match
    // the fixed order. For example, "SELECT * FROM unit_state WHERE unit_id = ?" becomes "SELECT
    // `unit_id`,…,`metric_altitude` FROM unit_state WHERE unit_id = ?". The passed SQL must start
    // exactly with "SELECT *".
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + _sql.substring("SELECT *".length()), args.length);
    for (int _i = 0; _i < args.length; _i++) {
      _statement.bindLong(_i + 1, args[_i]);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _c = DBUtil.query(__db, _statement, false, null);
    try {
      final List<UnitStateEntity> _result = new ArrayList<UnitStateEntity>(_c.getCount());
      while(_c.moveToNext()) {
        // Positions 12 and 14, the two "_with_metric" columns, are read as strings, and getString
        // already returns null for NULL. The other nullable numbers are checked with isNull so
        // that a NULL does not become 0.
        _result.add(new UnitStateEntity(_c.getLong(0),
            _c.isNull(1) ? null : _c.getLong(1), _c.isNull(2) ? null : _c.getDouble(2), _c.isNull(3) ? null : _c.getDouble(3),
            _c.isNull(4) ? null : _c.getLong(4), _c.isNull(5) ? null : _c.getDouble(5), _c.isNull(6) ? null : _c.getDouble(6),
            _c.isNull(7) ? null : _c.getInt(7), _c.isNull(8) ? null : _c.getInt(8) != 0,
            _c.isNull(9) ? null : _c.getInt(9), _c.isNull(10) ? null : _c.getInt(10), _c.isNull(11) ? null : _c.getInt(11),
            _c.getString(12), _c.isNull(13) ? null : _c.getInt(13), _c.getString(14),
            _c.isNull(15) ? null : _c.getInt(15), _c.isNull(16) ? null : _c.getInt(16), _c.isNull(17) ? null : _c.getInt(17)));
      }
      return _result;
    } finally {
      _c.close();
      _statement.release();
    }
  }
}
