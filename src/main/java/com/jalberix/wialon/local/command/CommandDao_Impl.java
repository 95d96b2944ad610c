/*
 * Stores, reads and deletes rows of the `commands` table for a Room database, each row being one
 * `CommandEntity` tied to a unit by `unit_id`. Inserts go through a reusable insertion adapter
 * that binds entity fields to a fixed column order, and deletion by unit reuses one shared
 * prepared statement. Every write runs inside its own database transaction, so a failure part way
 * rolls the whole call back. `updateCommands` wraps the parent class's logic in one transaction,
 * so any calls it makes to the methods here commit or roll back together.
 */
package com.jalberix.wialon.local.command;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings(
 {
  "unchecked",
  "deprecation"
 }
)
public final class CommandDao_Impl extends CommandDao {
    private final RoomDatabase db;

    // Binds each entity into the INSERT built below; placeholder positions 1 to 7 must stay in the
    // same order as the column list in `createQuery`.
    private final EntityInsertionAdapter < CommandEntity > __insertionAdapterOfCommandEntity;

    private final SharedSQLiteStatement __preparedStmtOfClearCommands;

    public CommandDao_Impl(final RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfCommandEntity = new EntityInsertionAdapter < CommandEntity > (db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row with an existing id overwrite the old one. The
                // `nullif(?, 0)` turns an id of 0 into NULL, so for an INTEGER PRIMARY KEY column
                // SQLite assigns a fresh key instead of storing 0.
                return "INSERT OR REPLACE INTO `commands` (`id`,`unit_id`,`name`,`command_type`,`params`,`access_level`,`connection_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommandEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getUnitId());
                // Nullable string fields are bound as SQL NULL, because binding a null Java string
                // directly is not accepted.
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getCommandType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCommandType());
                }
                if (value.getParams() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParams());
                }
                // Access level is a primitive long, so it is always bound and never stored as
                // NULL.
                stmt.bindLong(6, value.getAccessLevel());
                if (value.getConnectionType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getConnectionType());
                }
            }
        };
        // Built once and handed out by `acquire`; each use must `release` it so the next caller
        // can reuse the compiled statement.
        this.__preparedStmtOfClearCommands = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM commands WHERE unit_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertCommands(final List < CommandEntity > commandList) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The whole list is written in one transaction: if any row fails, none of them are
            // kept.
            __insertionAdapterOfCommandEntity.insert(commandList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateCommands(long unitId, final List < CommandEntity > commandList) {
        db.beginTransaction();
        try {
            // Runs the parent's update steps inside this transaction, so a failure in any step
            // undoes the earlier ones.
            super.updateCommands(unitId, commandList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void clearCommands(long unitId) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearCommands.acquire();
        int _argIndex = 1;
        // Binds the unit id before opening the transaction; only rows with this exact `unit_id`
        // are removed.
        _stmt.bindLong(_argIndex, unitId);
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Released after the transaction ends, even on failure, so the shared statement is
            // never left checked out.
            __preparedStmtOfClearCommands.release(_stmt);
        }
    }

    @Override
    public List < CommandEntity > getCommands(long unitId) {
        final String _sql = "SELECT * FROM commands WHERE unit_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, unitId);
        db.assertNotSuspendingTransaction();
        // Run without cancellation support; an id with no rows gives an empty list rather than
        // null.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
            final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
            final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
            final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
            final List < CommandEntity > _result = new ArrayList < CommandEntity > (_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CommandEntity _item;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCommandType;
                _tmpCommandType = _cursor.getString(_cursorIndexOfCommandType);
                final String _tmpParams;
                _tmpParams = _cursor.getString(_cursorIndexOfParams);
                final long _tmpAccessLevel;
                _tmpAccessLevel = _cursor.getLong(_cursorIndexOfAccessLevel);
                final String _tmpConnectionType;
                _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
                // The constructor takes only the five data fields; id and unit id are set
                // afterwards through setters.
                _item = new CommandEntity(_tmpName, _tmpCommandType, _tmpParams, _tmpAccessLevel, _tmpConnectionType);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpUnitId;
                _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
                _item.setUnitId(_tmpUnitId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Closing the cursor and releasing the pooled query happen even if reading a row
            // throws.
            _statement.release();
        }
    }

    @Override
    public void deleteCommands(List < Long > ids) {
        db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Matches `unit_id`, not `id`, against the given values.
        _stringBuilder.append("DELETE FROM commands WHERE unit_id IN (");
        final int _inputSize = ids.size();
        // One placeholder per list element: three values give `IN (?,?,?)`, bound in list order
        // below.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null element is bound as SQL NULL, which never equals any `unit_id` under IN, so
            // it removes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
