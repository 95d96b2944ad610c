/*
 * Stores notification messages for one user and server, where each row is scoped by userId and
 * serverHash. New rows go through the insertion adapter. Status changes set the isRead or
 * isRemoved flags in place through execute, and no row is deleted. Reads go through query or
 * queryNames. Every statement binds its arguments through bindAll, which picks the bind call from
 * each value's runtime type. Every public method first asserts that it is not running inside a
 * suspending transaction.
 */
package com.jalberix.wialon.local.notifications;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationMessageDao_Impl extends NotificationMessageDao {
  private final RoomDatabase __db;

  // Builds and binds the insert statement that is shared by insertMessage and insertMessages.
  private final EntityInsertionAdapter<NotificationMessageEntity> __insertionAdapterOfNotificationMessageEntity;

  public NotificationMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationMessageEntity = new EntityInsertionAdapter<NotificationMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a constraint instead of failing. nullif(?, 0) turns an
        // id of 0 into NULL so SQLite assigns a fresh rowid. For example, an entity with id 0 gets
        // a new id, while one with id 42 keeps 42, or is skipped if 42 already exists.
        return "INSERT OR IGNORE INTO `NotificationMessageEntity` (`userId`,`unitId`,`text`,`notificationName`,`time`,`formattedTime`,`latitude`,`longitude`,`serverHash`,`isRead`,`isRemoved`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationMessageEntity value) {
        // The twelve values must follow the column order of the insert. isRead is always stored as
        // 0 or 1, but isRemoved can be NULL when the entity holds null.
        bindAll(stmt, value.getUserId(), value.getUnitId(), value.getText(), value.getNotificationName(), value.getTime(),
            value.getFormattedTime(), value.getLatitude(), value.getLongitude(), value.getServerHash(), value.isRead() ? 1 : 0,
            value.isRemoved() == null ? null : (value.isRemoved() ? 1 : 0), value.getId());
      }
    };
  }

  @Override
  public long insertMessage(NotificationMessageEntity messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid. When OR IGNORE skips the row, the result is -1.
      long _result = __insertionAdapterOfNotificationMessageEntity.insertAndReturnId(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertMessages(List<NotificationMessageEntity> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are inserted in one transaction, and the ids come back in the same order as the
      // input list.
      List<Long> _result = __insertionAdapterOfNotificationMessageEntity.insertAndReturnIdsList(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAllMessagesAsRead(long userId, int serverHash) {
    // Only rows that are still unread are touched. The filter does not look at isRemoved, so
    // removed rows are marked read as well.
    execute("UPDATE NotificationMessageEntity SET isRead = 1 WHERE isRead = 0 AND userId = ? AND serverHash = ?", userId, serverHash);
  }

  @Override
  public void markSelectedMessagesAsRead(long userId, String notificationName, int serverHash) {
    execute("UPDATE NotificationMessageEntity SET isRead = 1 WHERE isRead = 0 AND userId = ? AND serverHash = ? AND notificationName = ?", userId, serverHash, notificationName);
  }

  @Override
  public void markAllNotificationAsRemoved(long userId, int serverHash) {
    // Rows are only flagged, so they stay in the table and getAllMessages still returns them.
    execute("UPDATE NotificationMessageEntity SET isRemoved = 1 WHERE userId = ? AND serverHash = ?", userId, serverHash);
  }

  @Override
  public void markNotificationAsRemoved(long time, long unitId, long userId, int serverHash) {
    // The arguments are bound in the order the placeholders appear in the SQL (userId first), not
    // in the order of the method parameters.
    execute("UPDATE NotificationMessageEntity SET isRemoved = 1 WHERE userId = ? and time = ? AND unitId = ? AND serverHash = ?", userId, time, unitId, serverHash);
  }

  @Override
  public void markNotificationOfNameAsRemoved(long time, long unitId, String notificationName, long userId, int serverHash) {
    execute("UPDATE NotificationMessageEntity SET isRemoved = 1 WHERE userId = ? and time = ? AND unitId = ? AND notificationName = ? AND serverHash = ?", userId, time, unitId, notificationName, serverHash);
  }

  @Override
  public void markNotificationAsRemovedByName(String notificationName, long userId, int serverHash) {
    execute("UPDATE NotificationMessageEntity SET isRemoved = 1 WHERE notificationName = ? AND userId = ? AND serverHash = ?", notificationName, userId, serverHash);
  }

  @Override
  public void limitNotificationsRows(long userId, int serverHash, int rowsCount) {
    // Keeps the newest rowsCount rows plus as many extra rows as there are unread ones, ranked by
    // time, and flags the rest as removed. For example, with rowsCount 50 and 3 unread rows, the
    // 53 newest rows stay and older rows get isRemoved set. The argument list repeats userId and
    // serverHash because the main query and each subquery have their own placeholders.
    execute("UPDATE NotificationMessageEntity SET isRemoved = true WHERE userId = ? AND serverHash = ? AND id NOT IN (SELECT id FROM NotificationMessageEntity WHERE userId = ? AND serverHash = ? ORDER BY time DESC LIMIT ? + (SELECT count(*) FROM NotificationMessageEntity WHERE userId = ? AND isRead = false AND serverHash = ?))", userId, serverHash, userId, serverHash, rowsCount, userId, serverHash);
  }

  @Override
  public List<NotificationMessageEntity> getUnreadMessages(long userId, int serverHash) {
    // Does not filter on isRemoved, so unread rows that were flagged removed are included.
    return query("SELECT * FROM NotificationMessageEntity WHERE userId = ? AND isRead = false AND serverHash = ? ORDER BY time ASC", userId, serverHash);
  }

  @Override
  public List<NotificationMessageEntity> getMessages(long userId, int serverHash, int offset, int limit) {
    // Returns rows that are not removed and are either unread or timed between the earliest and
    // latest unread, not-removed message with this serverHash. When there is no such message, both
    // bounds are NULL, BETWEEN gives NULL, and only unread rows could match, so the result is
    // empty. limit is bound before offset because LIMIT comes before OFFSET in the SQL.
    return query("SELECT * FROM NotificationMessageEntity WHERE ( isRead = false OR time BETWEEN (SELECT min(time) FROM NotificationMessageEntity WHERE serverHash = ? AND isRead = false AND isRemoved = false) AND (SELECT max(time) FROM NotificationMessageEntity WHERE serverHash = ? AND isRead = false AND isRemoved = false) ) AND userId = ?  and serverHash= ? and isRemoved = false ORDER BY time ASC LIMIT ? OFFSET ?", serverHash, serverHash, userId, serverHash, limit, offset);
  }

  @Override
  public List<NotificationMessageEntity> getMessages(long userId, String notificationName, int serverHash, int offset, int limit) {
    // The same as the other getMessages overload, but with an added name filter. The min/max time
    // window is still computed over all names.
    return query("SELECT * FROM NotificationMessageEntity WHERE ( isRead = false OR time BETWEEN (SELECT min(time) FROM NotificationMessageEntity WHERE serverHash = ? AND isRead = false AND isRemoved = false) AND (SELECT max(time) FROM NotificationMessageEntity WHERE serverHash = ? AND isRead = false AND isRemoved = false) ) AND userId = ? and serverHash= ? and isRemoved = false and notificationName = ? ORDER BY time ASC LIMIT ? OFFSET ?", serverHash, serverHash, userId, serverHash, notificationName, limit, offset);
  }

  @Override
  public List<NotificationMessageEntity> getAllMessages(long userId, int serverHash) {
    // Returns every row for the user and server, including read and removed ones.
    return query("SELECT * FROM NotificationMessageEntity WHERE userId = ? AND serverHash = ? ORDER BY time ASC", userId, serverHash);
  }

  @Override
  public List<String> getNotificationsName(long userId, int serverHash) {
    // Each name appears once. A NULL name comes back as a null element through queryNames.
    return queryNames("SELECT DISTINCT notificationName FROM NotificationMessageEntity WHERE userId = ? AND serverHash = ? ORDER BY time ASC", userId, serverHash);
  }

  @Override
  public List<String> getUnreadMessageNames(long userId, int serverHash) {
    return queryNames("SELECT DISTINCT notificationName FROM NotificationMessageEntity WHERE userId = ? AND serverHash = ? AND isRead = 0 ORDER BY time ASC", userId, serverHash);
  }

  // Placeholders are 1-based, so argument i goes to index i + 1. Anything that is not null, a
  // String or a Double is cast to Number and bound as a long. This means a Boolean would throw
  // here, which is why callers pass 1 or 0 instead.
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

  // The statement is compiled and bound before the transaction starts. If executeUpdateDelete
  // throws, endTransaction runs without setTransactionSuccessful, so the change is rolled back.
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

  private List<String> queryNames(String _sql, Object... args) {
    // The query object is taken from Room's pool with one slot per argument and returned in the
    // finally block. It must not be used after release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    bindAll(_statement, args);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is rather than a copied one, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Only column 0 is read, since both callers select just notificationName.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<NotificationMessageEntity> query(String _sql, Object... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    bindAll(_statement, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The nullable columns are checked with isNull first, because getDouble on NULL would
        // return 0.0 instead of null.
        final NotificationMessageEntity _item = new NotificationMessageEntity(
            _cursor.getLong(_cursorIndexOfUserId),
            _cursor.getLong(_cursorIndexOfUnitId),
            _cursor.getString(_cursorIndexOfText),
            _cursor.getString(_cursorIndexOfNotificationName),
            _cursor.getLong(_cursorIndexOfTime),
            _cursor.isNull(_cursorIndexOfFormattedTime) ? null : _cursor.getString(_cursorIndexOfFormattedTime),
            _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude),
            _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude),
            _cursor.getInt(_cursorIndexOfServerHash),
            _cursor.getInt(_cursorIndexOfIsRead) != 0,
            _cursor.isNull(_cursorIndexOfIsRemoved) ? null : _cursor.getInt(_cursorIndexOfIsRemoved) != 0);
        // id is not a constructor argument, so it is set after the object is built.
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
