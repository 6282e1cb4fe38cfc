package com.bravano.vvportal.database.access.connection;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * One database shared by every caller: openDatabase opens it for the first holder, and
 * closeDatabase closes it when the last holder lets go.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private int openCount;
    private DatabaseHandle handle;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized DatabaseHandle openDatabase() {
        if (openCount++ == 0) {
            handle = new DatabaseHandle(helper.getWritableDatabase());
        }
        return handle;
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            helper.close();
        }
    }
}
