/*
 * Reads and writes monitoring_units, where a row puts a unit on the units tab when group_id is
 * null or under one group when it is set, separately for each is_hosting value. is_update marks
 * units-tab rows that are kept apart from the plain ones. Single-statement deletes go through
 * execute, id lists through queryIds and whole rows through query, while updateIds and initSession
 * wrap the inherited logic in one transaction.
 */
package com.jalberix.wialon.local.session;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MonitoringDao_Impl extends MonitoringDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MonitoringEntity> __insertionAdapterOfMonitoringEntity;

  public MonitoringDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitoringEntity = new EntityInsertionAdapter<MonitoringEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity gets the next AUTOINCREMENT id, while
        // a nonzero id replaces the row that already has it.
        return "INSERT OR REPLACE INTO `monitoring_units` (`unit_id`,`is_hosting`,`group_id`,`is_update`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitoringEntity value) {
        stmt.bindLong(1, value.getUnitId());
        stmt.bindLong(2, value.isHosting() ? 1 : 0);
        // A null group id keeps the row on the units tab; every tab query tests group_id for NULL.
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getGroupId());
        }
        stmt.bindLong(4, value.isUnitUpdate() ? 1 : 0);
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void updateIds(List<MonitoringEntity> unitIds, boolean isHosting, boolean isUnitsTab, boolean isUpdate) {
    // The inherited method's writes commit or roll back together; an exception skips
    // setTransactionSuccessful, and endTransaction then undoes them.
    __db.beginTransaction();
    try {
      super.updateIds(unitIds, isHosting, isUnitsTab, isUpdate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void initSession(List<MonitoringEntity> ids) {
    __db.beginTransaction();
    try {
      super.initSession(ids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    execute("DELETE FROM monitoring_units");
  }

  @Override
  public void clearUnitsTabIds(boolean isHosting, boolean isUpdate) {
    // Leaves group rows alone, so clearing the units tab for one hosting and update flag keeps
    // that unit's group entries.
    execute("DELETE FROM monitoring_units WHERE is_hosting = ? AND is_update = ? AND group_id IS NULL", isHosting ? 1 : 0, isUpdate ? 1 : 0);
  }

  @Override
  public void clearGroupsTabIds(boolean isHosting) {
    // Removes group rows of either is_update value.
    execute("DELETE FROM monitoring_units WHERE is_hosting = ? AND group_id IS NOT NULL", isHosting ? 1 : 0);
  }

  @Override
  public void insert(List<MonitoringEntity> ids) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMonitoringEntity.insert(ids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getUnitsTabIds(boolean isHosting) {
    // Skips is_update rows, which only the two UpdatedUnitsIds queries return; there is no ORDER
    // BY, so callers must not rely on the order.
    return queryIds("SELECT unit_id FROM monitoring_units WHERE is_hosting = ? AND group_id IS NULL AND is_update = 0", isHosting ? 1 : 0);
  }

  @Override
  public List<Long> getUnitsTabIdsWithoutUpdates() {
    // Covers both hosting values, so a unit with rows under each appears twice.
    return queryIds("SELECT unit_id FROM monitoring_units WHERE group_id IS NULL AND is_update = 0");
  }

  @Override
  public List<Long> getGroupsTabIds(boolean isHosting) {
    // One entry per group row, so a unit in groups 201 and 202 is listed twice.
    return queryIds("SELECT unit_id FROM monitoring_units WHERE is_hosting = ? AND group_id IS NOT NULL", isHosting ? 1 : 0);
  }

  @Override
  public List<Long> getGroupsIds(boolean isHosting) {
    // DISTINCT collapses the per-unit rows to one entry per group.
    return queryIds("SELECT DISTINCT group_id FROM monitoring_units WHERE is_hosting = ? AND group_id IS NOT NULL", isHosting ? 1 : 0);
  }

  @Override
  public List<MonitoringEntity> getHostingUpdatedUnitsIds() {
    return query("SELECT * FROM monitoring_units WHERE is_hosting = 1 AND group_id IS NULL AND is_update = 1");
  }

  @Override
  public List<MonitoringEntity> getMobileUpdatedUnitsIds() {
    return query("SELECT * FROM monitoring_units WHERE is_hosting = 0 AND group_id IS NULL AND is_update = 1");
  }

  @Override
  public List<MonitoringEntity> get() {
    return query("SELECT * FROM monitoring_units");
  }

  // Binds each long to the placeholder at the same position, starting at 1, then runs the
  // statement in its own transaction; the argument count must match the placeholders.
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

  private List<Long> queryIds(String _sql, long... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int _i = 0; _i < args.length; _i++) {
      _statement.bindLong(_i + 1, args[_i]);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // A NULL column yields a null element rather than 0; the WHERE clauses here never select a
        // NULL unit_id or group_id.
        _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<MonitoringEntity> query(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
      final int _cursorIndexOfIsHosting = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hosting");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfIsUnitUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_update");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MonitoringEntity> _result = new ArrayList<MonitoringEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getLong(_cursorIndexOfGroupId);
        final MonitoringEntity _item = new MonitoringEntity(_cursor.getLong(_cursorIndexOfUnitId), _cursor.getInt(_cursorIndexOfIsHosting) != 0, _tmpGroupId, _cursor.getInt(_cursorIndexOfIsUnitUpdate) != 0);
        // The id is not a constructor argument, so it is set afterwards; without it, a later
        // insert of this entity would add a row instead of replacing it.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
