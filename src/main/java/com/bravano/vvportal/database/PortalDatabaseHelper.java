/*
 * Opens vvportal.db at version 1. When the file is first created, it builds every portal table and
 * index through the schema classes' create methods, and an upgrade changes nothing.
 */
package com.bravano.vvportal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.migration.CategoryChildSchema;
import com.bravano.vvportal.database.migration.CategorySchema;
import com.bravano.vvportal.database.migration.ChannelSchema;
import com.bravano.vvportal.database.migration.RelWebUrlSeriesSchema;
import com.bravano.vvportal.database.migration.SeriesChannelNameSchema;
import com.bravano.vvportal.database.migration.SeriesSchema;

public class PortalDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vvportal.db";
    /**
     * SQLiteOpenHelper calls onUpgrade, not onCreate, for an existing file when this number rises,
     * so raising it only changes a device's schema through onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    public PortalDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This runs only when the database file does not exist yet. The app test expects these six
     * calls to leave exactly six tables and seven indexes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        ChannelSchema.createChannelTableWithIndex(db);
        CategorySchema.createCategoryTable(db);
        CategoryChildSchema.createCategoryChildTable(db);
        SeriesSchema.createSeriesTable(db);
        // This is the variant whose fresh table gives a newly inserted row an app_id of 0.
        RelWebUrlSeriesSchema.createRelWebUrlSeriesWithStatus(db);
        SeriesChannelNameSchema.createSeriesChannelNameTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the first version: nothing to upgrade yet.
    }
}
