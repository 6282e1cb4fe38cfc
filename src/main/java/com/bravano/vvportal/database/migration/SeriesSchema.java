/*
 * Creates the series table and adds columns to older copies of it. createSeriesTable builds every
 * column plus an index on series_id and one on series_page_id. The add methods each append columns
 * that the full create already has, so they apply only to a table made without them.
 * createSeriesPageIndex is also a separate step and needs series_page_id to exist first.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesSchema {

    /**
     * Needs the series_page_id column, so on an older table call it only after
     * addSeriesIntroAndPageId.
     */
    public static void createSeriesPageIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void createSeriesTable(SQLiteDatabase db) {
        // 课程表
        db.execSQL("CREATE TABLE series(" +
                "series_id INTEGER DEFAULT 0," +
                "series_app_id INTEGER DEFAULT 0," +
                "series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT ''," +
                "series_short_name TEXT DEFAULT '',"+
                "series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0," +
                "series_valid_period INTEGER DEFAULT 0," +
                "series_intro TEXT DEFAULT ''," +
                "series_page_id INTEGER DEFAULT 0," +
                "secondary_status INTEGER DEFAULT 0," +
                "cover_show_status INTEGER DEFAULT 0" +
                ")");

        // Builds the id index first; the page index reuses the standalone method so both paths use
        // the same index name.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        createSeriesPageIndex(db);
    }

    /**
     * Existing rows get series_valid_period 0.
     */
    public static void addSeriesValidPeriod(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSeriesSecondaryStatus(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    /**
     * SQLite rejects this if cover_show_status is already present, as after createSeriesTable.
     */
    public static void addSeriesCoverShowStatus(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    /**
     * Adds both columns in order. series_page_id must exist before createSeriesPageIndex can index
     * it.
     */
    public static void addSeriesIntroAndPageId(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addSeriesShortName(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    /**
     * Existing rows get the fixed app id as default. A table from createSeriesTable defaults
     * series_app_id to 0 instead.
     */
    public static void addSeriesAppId(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1452244136");
    }
}
