/*
 * Creates and upgrades rel_web_url_series, a link table tying web URLs to series together with a
 * service type, service id and order. A table can be built in full with status and app id in one
 * step, or built as the base table and completed by addRelWebUrlSeriesColumns. Both create paths
 * build the same index.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class RelWebUrlSeriesSchema {

    /**
     * The one-step create, which already includes series_secondary_status and app_id.
     */
    public static void createRelWebUrlSeriesWithStatus(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER  DEFAULT 0" +
                ")");
        // Leads with web_url_id and series_id, serving lookups by URL and by URL plus series.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si " +
                "ON rel_web_url_series(" +
                "web_url_id," +
                "series_id," +
                "service_id," +
                "service_type" +
                ")");
    }

    /**
     * Five-column base layout, later completed by addRelWebUrlSeriesColumns.
     */
    public static void createRelWebUrlSeriesBase(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si " +
                "ON rel_web_url_series(" +
                "web_url_id," +
                "series_id," +
                "service_id," +
                "service_type" +
                ")");
    }

    /**
     * Only valid on a table from createRelWebUrlSeriesBase, since SQLite rejects adding a column
     * that already exists. Existing rows get app_id 1452244136 here, while the one-step create
     * defaults it to 0.
     */
    public static void addRelWebUrlSeriesColumns(SQLiteDatabase db) {
        // app id
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 1452244136");
        // 课程二级状态
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
