/*
 * Defines the SQLite channel table, holding per-channel display settings such as split counts,
 * styles, logos and colors, plus the ALTER steps that add columns to older copies of it. The full
 * CREATE TABLE and index statements are built once by private helpers and run through either the
 * platform SQLiteDatabase or the SQLCipher one. Each add method issues ADD COLUMN statements for
 * columns that the full create already contains. So a table gets either the one-step create or the
 * add steps for columns it lacks, never both, or SQLite rejects the duplicate column.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class ChannelSchema {

    /**
     * Runs the table statement before the index statement, because the index refers to columns of
     * the table.
     */
    public static void createChannelTableWithIndex(SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Same SQL through the SQLCipher database type, so an encrypted database gets an identical
     * channel table and index.
     */
    public static void createChannelTableWithIndexCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * The index starts with channel_location and then channel_order, which suits selecting the
     * channels of one location sorted by order. channel_id comes last.
     */
    private static String channelIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci " +
                "ON channel(" +
                "channel_location," +
                "channel_order," +
                "channel_id" +
                ")";
    }

    /**
     * Every column defaults to 0 or '', so an insert that names only some columns still leaves no
     * NULLs in the others.
     */
    private static String channelTableSql() {
        return "CREATE TABLE channel(" +
                "channel_id INTEGER DEFAULT 0," +
                "channel_company INTEGER DEFAULT 0," +
                "channel_app_id INTEGER DEFAULT 0," +
                "channel_app_identifier TEXT DEFAULT ''," +
                "channel_company_identifier TEXT DEFAULT ''," +
                "channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0," +
                "channel_show_in_client INTEGER DEFAULT 0," +
                "channel_type INTEGER DEFAULT 0," +
                "channel_order INTEGER DEFAULT 0," +
                "channel_series_id TEXT DEFAULT ''," +
                "channel_location INTEGER DEFAULT 0," +
                "channel_identifier TEXT DEFAULT ''," +
                "channel_page_line_count INTEGER DEFAULT 0," +
                "channel_second_name TEXT DEFAULT ''," +
                "channel_inside_split INTEGER DEFAULT 0," +
                "channel_top_split_phone INTEGER DEFAULT 0," +
                "channel_top_split_pad INTEGER DEFAULT 0," +
                "channel_top_split_pad_land INTEGER DEFAULT 0," +
                "channel_inside_split_phone INTEGER DEFAULT 0," +
                "channel_inside_split_pad INTEGER DEFAULT 0," +
                "channel_inside_split_pad_land INTEGER DEFAULT 0," +
                "view_count INTEGER DEFAULT 0," +
                "view_count_status INTEGER DEFAULT 0," +
                "channel_show_style INTEGER DEFAULT 0," +
                "in_page INTEGER DEFAULT 0," +
                "top_split INTEGER DEFAULT 0," +
                "model_pc INTEGER DEFAULT 0," +
                "model_phone INTEGER DEFAULT 0," +
                "color_phone INTEGER DEFAULT 0," +
                "picture_position INTEGER DEFAULT 0," +
                "logo_phone TEXT DEFAULT ''," +
                "channel_org_id INTEGER DEFAULT 0," +
                "channel_bg_img TEXT DEFAULT ''," +
                "channel_logo TEXT DEFAULT ''," +
                "channel_bg_color INTEGER DEFAULT 0," +
                "channel_view_style INTEGER DEFAULT 0," +
                "channel_cover_radius INTEGER DEFAULT 0," +
                "channel_slide_style INTEGER DEFAULT 0" +
                ")";
    }

    /**
     * Adds the single page line count column; fails if the table was built by channelTableSql,
     * which already has it.
     */
    public static void addChannelPageLineCount(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * Adds six page and phone layout columns one statement at a time. If one fails partway, the
     * earlier ADDs stay in place unless the caller runs this inside a transaction.
     */
    public static void addChannelPageColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    /**
     * Single-column step for picture_position, defaulting existing rows to 0.
     */
    public static void addChannelPictureColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * Adds organization id, background image and logo columns with 0 or '' defaults.
     */
    public static void addChannelOrgColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Adds the view style, background color, cover radius and slide style columns, all INTEGER
     * with default 0.
     */
    public static void addChannelStyleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

    /**
     * Adds the second name and the top and inside split columns.
     */
    public static void addChannelSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * Adds the remaining inside split columns plus view_count, view_count_status and
     * channel_show_style. Together with the other add steps, this builds up the column set of
     * channelTableSql.
     */
    public static void addChannelSplitViewColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    /**
     * Issues the same three statements as addChannelOrgColumns against an SQLCipher database.
     */
    public static void addChannelOrgColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Existing rows take companyId, companyIdentifier, appIdentifier and the fixed app id as
     * defaults. A table made by channelTableSql uses 0 or '' for these columns instead.
     */
    public static void addChannelCompanyColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        // company
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1452244136");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * Issues the same four statements as addChannelStyleColumns against an SQLCipher database.
     */
    public static void addChannelStyleColumnsCipher(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }
}
