/*
 * Stores, changes, deletes and reads rows of the userMessages table on a RoomDatabase, keyed by
 * user id. The constructor builds one insert adapter and three reusable write statements. Each
 * write method binds its arguments, runs the SQL inside its own transaction and then releases the
 * statement. The two read methods bind a pooled query, map cursor rows into UserMessagesEntity
 * objects by column name, and close the cursor and release the query in finally. Every method
 * checks that it is not inside a suspending transaction before it runs its SQL.
 */
package com.jalberix.wialon.local.usermessages;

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

public final class UserMessagesDao_Impl extends UserMessagesDao {
  private final RoomDatabase __db;

  /**
   * Used only by insertMessages to write each entity of a list with the INSERT statement below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserMessagesEntity;

  /**
   * Shared statements are compiled once and reused. A caller acquires one, binds it, and must
   * release it afterwards, which each write method does in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageRead;

  private final SharedSQLiteStatement __preparedStmtOfRemoveMessage;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllMessages;

  public UserMessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserMessagesEntity = new EntityInsertionAdapter<UserMessagesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw rather than replace the existing row.
        // nullif(?, 0) writes an id of 0 as NULL instead of 0, and writes any other id as given.
        return "INSERT OR ABORT INTO `userMessages` (`id`,`userId`,`messageId`,`t`,`h`,`s`,`body`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserMessagesEntity value) {
        // Bind positions 1 to 8 follow the column list in createQuery, so reordering either side
        // would put values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Absent nullable fields are bound as NULL, because unboxing a null Long into bindLong
        // would throw.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMessageId());
        }
        if (value.getT() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getT());
        }
        if (value.getH() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getH());
        }
        if (value.getS() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getS());
        }
        if (value.getBody() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBody());
        }
        final int _tmp;
        // isRead is stored as the integer 1 for true and 0 for false.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfUpdateMessageRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are isRead, messageId and userId in that order, matching the binds in
        // updateMessageRead.
        final String _query = "UPDATE userMessages SET isRead=? WHERE (messageId = ? AND userId=?)";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userMessages WHERE (messageId = ? AND userId=?)";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches every row of the given user, whatever its messageId.
        final String _query = "DELETE FROM userMessages WHERE userId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertMessages(final List<UserMessagesEntity> messages) {
    // Fails fast when called inside a suspending transaction, because this code blocks.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If any row aborts, insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back rows already written, so a
    // list is stored all or nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserMessagesEntity.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessageRead(final long userId, final boolean isRead, final int messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageRead.acquire();
    int _argIndex = 1;
    final int _tmp = isRead ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // messageId is widened from int to long. If no row matches both ids, nothing changes and no
    // error is raised.
    _stmt.bindLong(_argIndex, messageId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in finally, so the statement goes back to its shared
      // slot even when the update throws.
      __preparedStmtOfUpdateMessageRead.release(_stmt);
    }
  }

  @Override
  public void removeMessage(final long userId, final int messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // Deletes every row matching both ids, possibly none.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveMessage.release(_stmt);
    }
  }

  @Override
  public void removeAllMessages(final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllMessages.acquire();
    int _argIndex = 1;
    // userId is the only argument, so all of that user's messages are removed in one statement.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllMessages.release(_stmt);
    }
  }

  @Override
  public List<UserMessagesEntity> getUserMessages(final long userId) {
    // Sorted by column t, highest first. SQLite treats NULL as smaller than any value, so rows
    // with a NULL t come last.
    final String _sql = "SELECT * FROM userMessages WHERE userId=? ORDER BY t DESC";
    // The query has one argument slot, is taken from a pool, and must be released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because the query uses SELECT *. A missing column throws
      // here instead of reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(_cursor, "h");
      final int _cursorIndexOfS = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Sized from the row count. An empty result yields an empty list, never null.
      final List<UserMessagesEntity> _result = new ArrayList<UserMessagesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _tmpUserId;
        // getLong returns 0 for a NULL cell, so this check keeps a missing value as null instead
        // of 0. The same holds for messageId and t below.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final Long _tmpT;
        if (_cursor.isNull(_cursorIndexOfT)) {
          _tmpT = null;
        } else {
          _tmpT = _cursor.getLong(_cursorIndexOfT);
        }
        final String _tmpH;
        _tmpH = _cursor.getString(_cursorIndexOfH);
        final String _tmpS;
        _tmpS = _cursor.getString(_cursorIndexOfS);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero value reads as true: 1 or 2 give true, and 0 gives false.
        _tmpIsRead = _tmp != 0;
        final UserMessagesEntity _item = new UserMessagesEntity(_tmpUserId,_tmpMessageId,_tmpT,_tmpH,_tmpS,_tmpBody,_tmpIsRead);
        // id is not a constructor argument, so it is set after the entity is built.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserMessagesEntity getLasAddedMessage(final long userId) {
    // Returns the single row with the largest id for this user.
    final String _sql = "SELECT * FROM userMessages WHERE userId=? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(_cursor, "h");
      final int _cursorIndexOfS = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final UserMessagesEntity _result;
      // moveToFirst is false on an empty result, so the method returns null when the user has no
      // rows.
      if(_cursor.moveToFirst()) {
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final Long _tmpT;
        if (_cursor.isNull(_cursorIndexOfT)) {
          _tmpT = null;
        } else {
          _tmpT = _cursor.getLong(_cursorIndexOfT);
        }
        final String _tmpH;
        _tmpH = _cursor.getString(_cursorIndexOfH);
        final String _tmpS;
        _tmpS = _cursor.getString(_cursorIndexOfS);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _result = new UserMessagesEntity(_tmpUserId,_tmpMessageId,_tmpT,_tmpH,_tmpS,_tmpBody,_tmpIsRead);
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, so the cursor is always closed and the query always
      // goes back to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
