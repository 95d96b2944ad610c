/*
 * Opens the notifications SQLite file through one shared SQLiteOpenHelper and reads every row,
 * oldest first, into immutable Notification values. getInstance creates the helper on first use
 * and returns the same one afterwards. onCreate builds the table only when the file is first
 * created. getAllNotifications copies the columns of each row into a Notification and closes the
 * cursor even when reading fails.
 */
package com.jalberix.wialon.local.database.old;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications database of the previous app version, read once to move its messages into AppDatabase.
 */
public class NotificationsDbHelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "notifications.db";
    static final int DATABASE_VERSION = 1;
    static final String TABLE_NOTIFICATIONS = "notifications";

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static NotificationsDbHelper sInstance;

    /**
     * Synchronized, so two threads that call at the same time still create only one helper; it
     * keeps the application context, so no Activity is held.
     */
    public static synchronized NotificationsDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationsDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private NotificationsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id key is never read back; getAllNotifications takes only the other seven columns.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                + " unit_id INTEGER, text TEXT, notification_name TEXT, time INTEGER, params TEXT, server_hash INTEGER)");
    }

    /**
     * Left empty because the version stays 1, and SQLiteOpenHelper calls this only when the
     * version number rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Notification> getAllNotifications() {
        List<Notification> notifications = new ArrayList<>();
        // Null columns and filters select every column of every row, and "time ASC" returns the
        // oldest row first; opening the database runs onCreate if the file doesn't exist yet.
        Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATIONS, null, null, null, null, null, "time ASC");
        try {
            // An empty table never enters the loop, so the result is an empty list, not null.
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when a named column isn't
                // in the table.
                notifications.add(new Notification(
                        cursor.getLong(cursor.getColumnIndexOrThrow("user_id")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("unit_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getString(cursor.getColumnIndexOrThrow("notification_name")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                        cursor.getString(cursor.getColumnIndexOrThrow("params")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("server_hash"))));
            }
        } finally {
            // Runs even when building a Notification throws, so the cursor is never left open.
            cursor.close();
        }
        return notifications;
    }

    /**
     * One row of the notifications table; _id is left out and the other columns map to fields in
     * table order.
     */
    public static class Notification {
        public final long userId;
        public final long unitId;
        public final String text;
        public final String notificationName;
        public final long time;
        public final String params;
        public final int serverHash;

        Notification(long userId, long unitId, String text, String notificationName, long time, String params,
                     int serverHash) {
            this.userId = userId;
            this.unitId = unitId;
            this.text = text;
            this.notificationName = notificationName;
            this.time = time;
            this.params = params;
            this.serverHash = serverHash;
        }
    }
}
