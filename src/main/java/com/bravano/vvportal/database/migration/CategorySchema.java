/*
 * Builds and upgrades the SQLite table category_new, which holds top-level categories keyed by id
 * and channel. createCategoryTable makes the full layout in one step. createCategoryTableLegacy
 * makes a reduced layout that addCategoryCoverColumns and addCategoryCompanyAndApp bring level
 * with it. Both create paths build the same index.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategorySchema {

    /**
     * Fails with an SQLException if category_new or the index name already exists, since neither
     * statement uses IF NOT EXISTS.
     */
    public static void createCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_company_id INTEGER DEFAULT 0," +
                "category_company_identifier TEXT DEFAULT ''," +
                "category_app_id INTEGER DEFAULT 0," +
                "category_app_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''," +
                "category_cover_pad TEXT DEFAULT ''," +
                "category_cover_phone TEXT DEFAULT ''" +
                ")");
        // The index leads with category_id, so it helps lookups by id, and by id plus channel,
        // ordered by category_order.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or " +
                "ON category_new(" +
                "category_id," +
                "category_channel_id," +
                "category_order" +
                ")");
    }

    /**
     * Lacks the company, app and pad/phone cover columns. The two add methods below supply them,
     * and together they add exactly those six columns.
     */
    public static void createCategoryTableLegacy(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or " +
                "ON category_new(" +
                "category_id," +
                "category_channel_id," +
                "category_order" +
                ")");
    }

    /**
     * Must run only once per table: SQLite rejects adding a column that is already present, as it
     * is after createCategoryTable.
     */
    public static void addCategoryCoverColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }

    /**
     * Existing rows receive companyId, companyIdentifier, appIdentifier and the fixed app id as
     * column defaults, unlike the 0 or '' defaults of the one-step create. The new columns are
     * appended after the existing ones.
     */
    public static void addCategoryCompanyAndApp(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        // company
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1452244136");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
