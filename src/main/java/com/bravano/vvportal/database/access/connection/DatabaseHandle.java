package com.bravano.vvportal.database.access.connection;

import android.database.sqlite.SQLiteDatabase;

/**
 * The handle that DatabaseManager hands to each holder of the shared database.
 */
public class DatabaseHandle {

    private final SQLiteDatabase database;

    DatabaseHandle(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
