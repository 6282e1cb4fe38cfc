/*
 * Builds and upgrades the SQLite table category_child_new, which holds child categories linked to
 * a channel and a parent category. A fresh install can create the full table in one step. An older
 * layout is created by the legacy method and later completed by addCategoryChildCompanyAndApp.
 * Both create paths build the same composite index.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildSchema {

    /**
     * Creates the full table and its index; CREATE TABLE has no IF NOT EXISTS, so execSQL throws
     * an SQLException if category_child_new or the index name already exists.
     */
    public static void createCategoryChildTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_child_app_id INTEGER DEFAULT 0," +
                "category_child_app_identifier TEXT DEFAULT ''," +
                "category_child_company_id INTEGER DEFAULT 0," +
                "category_child_company_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        // SQLite can use this composite index for lookups that fix category_child_id, or that
        // column plus channel and parent, because such an index serves its leftmost columns first.
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or " +
                "ON category_child_new(" +
                "category_child_id," +
                "category_channel_id," +
                "category_parent_id," +
                "category_order" +
                ")");
    }

    /**
     * Same layout without the four company and app columns, which addCategoryChildCompanyAndApp
     * adds later.
     */
    public static void createCategoryChildTableLegacy(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or " +
                "ON category_child_new(" +
                "category_child_id," +
                "category_channel_id," +
                "category_parent_id," +
                "category_order" +
                ")");
    }

    /**
     * ALTER TABLE appends the new columns at the end, so the column order differs from
     * createCategoryChildTable. Rows that already exist take the passed values and the fixed app
     * id, not the 0 or '' defaults of the one-step create.
     */
    public static void addCategoryChildCompanyAndApp(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        // company
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + companyIdentifier);
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1452244136");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + appIdentifier);
    }
}
