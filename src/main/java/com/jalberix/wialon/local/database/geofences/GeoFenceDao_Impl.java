/*
 * Stores and loads geofences and their detail records in two SQLite tables, geofences and
 * geofences_details, through Room on the database held in __db. Writes go through two insertion
 * adapters that use INSERT OR REPLACE, and deletes go through three reusable prepared statements;
 * each write runs in its own transaction, so it commits fully or rolls back. Reads bind their
 * arguments into a RoomSQLiteQuery, walk the cursor, and copy each column into a new entity. Each
 * read closes its cursor and releases its query in a finally block. Single-row lookups match on
 * the geofenceId and resourceId pair and return the first match or null.
 */
package com.jalberix.wialon.local.database.geofences;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Each bind method fills statement parameters by position, while reads find columns by name, so
 * the column list in each INSERT must stay in the same order as the bind indices below it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GeoFenceDao_Impl extends GeoFenceDao {
  // One database handle is shared by every adapter and statement here; each method checks it is
  // not inside a suspending transaction, then begins and ends its own transaction on it.
  private final RoomDatabase __db;

  // Writes one GeoFenceEntity per row into geofences, binding 14 parameters that must line up with
  // the 14 listed columns.
  private final EntityInsertionAdapter<GeoFenceEntity> __insertionAdapterOfGeoFenceEntity;

  // Writes GeoFenceDetailsEntity rows into geofences_details with 9 parameters in column-list
  // order.
  private final EntityInsertionAdapter<GeoFenceDetailsEntity> __insertionAdapterOfGeoFenceDetailsEntity;

  // Reusable DELETE for the whole geofences table; every acquire is paired with a release in a
  // finally block.
  private final SharedSQLiteStatement __preparedStmtOfClearGeoFences;

  // Reusable DELETE for the whole geofences_details table, kept apart from the geofences one.
  private final SharedSQLiteStatement __preparedStmtOfClearGeoFencesDetails;

  // Reusable DELETE of one geofence by its id pair, with two parameters bound on each use.
  private final SharedSQLiteStatement __preparedStmtOfRemoveGeoFence;

  // Builds all five write helpers at once around the given database, so every later call reuses
  // them and no SQL text is built per call.
  public GeoFenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeoFenceEntity = new EntityInsertionAdapter<GeoFenceEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL into id when the bound id is 0, leaving the value to the
        // column's own rules; any other id, such as 7, is written as is, and OR REPLACE overwrites
        // whatever row conflicts with it.
        return "INSERT OR REPLACE INTO `geofences` (`id`,`resourceId`,`geofenceId`,`name`,`icon`,`description`,`type`,`minX`,`minY`,`maxX`,`maxY`,`centerX`,`centerY`,`hasDetails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeoFenceEntity value) {
        // The three ids are bound with no null check; id at index 1 is the value that nullif tests
        // against 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getResourceId());
        stmt.bindLong(3, value.getGeofenceId());
        // For each nullable field, a null value is bound as SQL NULL instead of being passed to
        // bindString.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        // type is bound as an integer column; reads turn it back into an Integer, with NULL
        // becoming null.
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        // The six bounding-box and center coordinates are stored as REAL, each one NULL when its
        // getter returns null.
        if (value.getMinX() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getMinX());
        }
        if (value.getMinY() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getMinY());
        }
        if (value.getMaxX() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMaxX());
        }
        if (value.getMaxY() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getMaxY());
        }
        if (value.getCenterX() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getCenterX());
        }
        if (value.getCenterY() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getCenterY());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; reads treat any
        // nonzero value as true, so a stored 2 would also come back as true.
        _tmp = value.getHasDetails() ? 1 : 0;
        stmt.bindLong(14, _tmp);
      }
    };
    this.__insertionAdapterOfGeoFenceDetailsEntity = new EntityInsertionAdapter<GeoFenceDetailsEntity>(__db) {
      @Override
      public String createQuery() {
        // Uses the same nullif rule on id as the geofences insert: 0 becomes NULL, and other ids
        // are kept and replace any conflicting row.
        return "INSERT OR REPLACE INTO `geofences_details` (`id`,`resourceId`,`geofenceId`,`name`,`color`,`area`,`minVisibleZoom`,`maxVisibleZoom`,`perimeter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeoFenceDetailsEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getResourceId());
        stmt.bindLong(3, value.getGeofenceId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // color is stored as an integer; an absent color is bound as NULL.
        if (value.getColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getColor());
        }
        if (value.getArea() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getArea());
        }
        // Both zoom bounds are optional integers; area and perimeter below are optional REAL
        // values.
        if (value.getMinVisibleZoom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMinVisibleZoom());
        }
        if (value.getMaxVisibleZoom() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMaxVisibleZoom());
        }
        if (value.getPerimeter() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getPerimeter());
        }
      }
    };
    this.__preparedStmtOfClearGeoFences = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every geofence row; the details table is left as it
        // is.
        final String _query = "DELETE FROM geofences";
        return _query;
      }
    };
    this.__preparedStmtOfClearGeoFencesDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties only geofences_details, so callers that want a full wipe must call both clear
        // methods.
        final String _query = "DELETE FROM geofences_details";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveGeoFence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is geofenceId and parameter 2 is resourceId; a matching row in
        // geofences_details is not removed.
        final String _query = "DELETE FROM geofences WHERE (geofenceId = ? AND resourceId=?)";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction; if any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row in the call. An empty list commits a
  // transaction that writes nothing.
  @Override
  public void insertGeoFences(List<GeoFenceEntity> list) {
    // Stops this blocking call from running inside a suspending Room transaction before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeoFenceEntity.insert(list);
      // Must come after the insert and before endTransaction; without it the finally block would
      // roll the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts a single geofence in its own transaction, using the same REPLACE and nullif rules as
  // the list version.
  @Override
  public void insertGeoFence(GeoFenceEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeoFenceEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts one details row; a row with the same key as an existing one replaces it instead of
  // failing.
  @Override
  public void setGeoFenceDetails(GeoFenceDetailsEntity detailsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeoFenceDetailsEntity.insert(detailsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List overload of the details upsert: all rows commit together, or none are kept if one insert
  // throws.
  @Override
  public void setGeoFenceDetails(List<GeoFenceDetailsEntity> geoFenceDetailsEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeoFenceDetailsEntity.insert(geoFenceDetailsEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The shared statement is acquired before the transaction and released after endTransaction in
  // finally, so it goes back to the pool even when the delete throws.
  @Override
  public void clearGeoFences() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeoFences.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGeoFences.release(_stmt);
    }
  }

  // Same acquire, transaction, release order as clearGeoFences, but on the details table.
  @Override
  public void clearGeoFencesDetails() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeoFencesDetails.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGeoFencesDetails.release(_stmt);
    }
  }

  // Arguments are bound to the shared statement before the transaction begins; geofenceId goes to
  // index 1 and resourceId to index 2, matching the WHERE clause.
  @Override
  public void removeGeoFence(long geofenceId, long resourceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveGeoFence.acquire();
    _stmt.bindLong(1, geofenceId);
    _stmt.bindLong(2, resourceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveGeoFence.release(_stmt);
    }
  }

  // Loads every geofence row; column indexes are looked up once by name before the loop, and
  // getColumnIndexOrThrow throws if a column is missing from the result.
  @Override
  public List<GeoFenceEntity> getGeoFences() {
    final String _sql = "SELECT * FROM geofences";
    // The 0 is the number of bind arguments; this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor and null means no cancellation signal, so the live
    // cursor must be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMinX = CursorUtil.getColumnIndexOrThrow(_cursor, "minX");
      final int _cursorIndexOfMinY = CursorUtil.getColumnIndexOrThrow(_cursor, "minY");
      final int _cursorIndexOfMaxX = CursorUtil.getColumnIndexOrThrow(_cursor, "maxX");
      final int _cursorIndexOfMaxY = CursorUtil.getColumnIndexOrThrow(_cursor, "maxY");
      final int _cursorIndexOfCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "centerX");
      final int _cursorIndexOfCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "centerY");
      final int _cursorIndexOfHasDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDetails");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<GeoFenceEntity> _result = new ArrayList<GeoFenceEntity>(_cursor.getCount());
      // For each row, nullable columns are checked with isNull first so a NULL becomes null
      // instead of a numeric 0 from getInt or getDouble.
      while(_cursor.moveToNext()) {
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final long _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getLong(_cursorIndexOfGeofenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Double _tmpMinX;
        if (_cursor.isNull(_cursorIndexOfMinX)) {
          _tmpMinX = null;
        } else {
          _tmpMinX = _cursor.getDouble(_cursorIndexOfMinX);
        }
        final Double _tmpMinY;
        if (_cursor.isNull(_cursorIndexOfMinY)) {
          _tmpMinY = null;
        } else {
          _tmpMinY = _cursor.getDouble(_cursorIndexOfMinY);
        }
        final Double _tmpMaxX;
        if (_cursor.isNull(_cursorIndexOfMaxX)) {
          _tmpMaxX = null;
        } else {
          _tmpMaxX = _cursor.getDouble(_cursorIndexOfMaxX);
        }
        final Double _tmpMaxY;
        if (_cursor.isNull(_cursorIndexOfMaxY)) {
          _tmpMaxY = null;
        } else {
          _tmpMaxY = _cursor.getDouble(_cursorIndexOfMaxY);
        }
        final Double _tmpCenterX;
        if (_cursor.isNull(_cursorIndexOfCenterX)) {
          _tmpCenterX = null;
        } else {
          _tmpCenterX = _cursor.getDouble(_cursorIndexOfCenterX);
        }
        final Double _tmpCenterY;
        if (_cursor.isNull(_cursorIndexOfCenterY)) {
          _tmpCenterY = null;
        } else {
          _tmpCenterY = _cursor.getDouble(_cursorIndexOfCenterY);
        }
        final boolean _tmpHasDetails;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasDetails);
        _tmpHasDetails = _tmp != 0;
        // The constructor takes no id, so the stored id is set afterwards with setId; an entity
        // that skipped this step would keep its default id.
        final GeoFenceEntity _item = new GeoFenceEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpIcon,_tmpDescription,_tmpType,_tmpMinX,_tmpMinY,_tmpMaxX,_tmpMaxY,_tmpCenterX,_tmpCenterY,_tmpHasDetails);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row that matches both ids, or null when none does; any further matching rows
  // are ignored.
  @Override
  public GeoFenceEntity getGeoFence(long geofenceId, long resourceId) {
    final String _sql = "SELECT * FROM geofences WHERE (geofenceId = ? AND resourceId=?)";
    // Two placeholders: index 1 gets geofenceId and index 2 gets resourceId, the same order as the
    // method parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, geofenceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, resourceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMinX = CursorUtil.getColumnIndexOrThrow(_cursor, "minX");
      final int _cursorIndexOfMinY = CursorUtil.getColumnIndexOrThrow(_cursor, "minY");
      final int _cursorIndexOfMaxX = CursorUtil.getColumnIndexOrThrow(_cursor, "maxX");
      final int _cursorIndexOfMaxY = CursorUtil.getColumnIndexOrThrow(_cursor, "maxY");
      final int _cursorIndexOfCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "centerX");
      final int _cursorIndexOfCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "centerY");
      final int _cursorIndexOfHasDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDetails");
      final GeoFenceEntity _result;
      // moveToFirst is false on an empty result, which takes the null branch instead of reading a
      // row that does not exist.
      if(_cursor.moveToFirst()) {
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final long _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getLong(_cursorIndexOfGeofenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Double _tmpMinX;
        if (_cursor.isNull(_cursorIndexOfMinX)) {
          _tmpMinX = null;
        } else {
          _tmpMinX = _cursor.getDouble(_cursorIndexOfMinX);
        }
        final Double _tmpMinY;
        if (_cursor.isNull(_cursorIndexOfMinY)) {
          _tmpMinY = null;
        } else {
          _tmpMinY = _cursor.getDouble(_cursorIndexOfMinY);
        }
        final Double _tmpMaxX;
        if (_cursor.isNull(_cursorIndexOfMaxX)) {
          _tmpMaxX = null;
        } else {
          _tmpMaxX = _cursor.getDouble(_cursorIndexOfMaxX);
        }
        final Double _tmpMaxY;
        if (_cursor.isNull(_cursorIndexOfMaxY)) {
          _tmpMaxY = null;
        } else {
          _tmpMaxY = _cursor.getDouble(_cursorIndexOfMaxY);
        }
        final Double _tmpCenterX;
        if (_cursor.isNull(_cursorIndexOfCenterX)) {
          _tmpCenterX = null;
        } else {
          _tmpCenterX = _cursor.getDouble(_cursorIndexOfCenterX);
        }
        final Double _tmpCenterY;
        if (_cursor.isNull(_cursorIndexOfCenterY)) {
          _tmpCenterY = null;
        } else {
          _tmpCenterY = _cursor.getDouble(_cursorIndexOfCenterY);
        }
        final boolean _tmpHasDetails;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasDetails);
        _tmpHasDetails = _tmp != 0;
        // Built the same way as in getGeoFences, including the setId step for the id column.
        _result = new GeoFenceEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpIcon,_tmpDescription,_tmpType,_tmpMinX,_tmpMinY,_tmpMaxX,_tmpMaxY,_tmpCenterX,_tmpCenterY,_tmpHasDetails);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Unlike getGeoFence, this method takes resourceId first, yet binds geofenceId to index 1 and
  // resourceId to index 2 as the SQL needs; callers must pass the arguments in this method's own
  // order.
  @Override
  public GeoFenceDetailsEntity getGeoFenceDetails(long resourceId, long geofenceId) {
    final String _sql = "SELECT * FROM geofences_details WHERE (geofenceId = ? AND resourceId=?)";
    // Holds the two bound ids until release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, geofenceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, resourceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfMinVisibleZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minVisibleZoom");
      final int _cursorIndexOfMaxVisibleZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVisibleZoom");
      final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeter");
      final GeoFenceDetailsEntity _result;
      // Only the first matching details row is read; no match gives null.
      if(_cursor.moveToFirst()) {
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final long _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getLong(_cursorIndexOfGeofenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        // Zoom bounds are read as nullable Integers so a missing bound stays null rather than
        // becoming 0.
        final Integer _tmpMinVisibleZoom;
        if (_cursor.isNull(_cursorIndexOfMinVisibleZoom)) {
          _tmpMinVisibleZoom = null;
        } else {
          _tmpMinVisibleZoom = _cursor.getInt(_cursorIndexOfMinVisibleZoom);
        }
        final Integer _tmpMaxVisibleZoom;
        if (_cursor.isNull(_cursorIndexOfMaxVisibleZoom)) {
          _tmpMaxVisibleZoom = null;
        } else {
          _tmpMaxVisibleZoom = _cursor.getInt(_cursorIndexOfMaxVisibleZoom);
        }
        final Double _tmpPerimeter;
        if (_cursor.isNull(_cursorIndexOfPerimeter)) {
          _tmpPerimeter = null;
        } else {
          _tmpPerimeter = _cursor.getDouble(_cursorIndexOfPerimeter);
        }
        // id is not a constructor argument, so it is applied with setId right after construction.
        _result = new GeoFenceDetailsEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpColor,_tmpArea,_tmpMinVisibleZoom,_tmpMaxVisibleZoom,_tmpPerimeter);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the query on both return paths and when an exception
      // is thrown.
      _cursor.close();
      _statement.release();
    }
  }
}
