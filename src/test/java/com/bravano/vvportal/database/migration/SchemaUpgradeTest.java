/*
 * Checks that each table's legacy creation plus its add methods ends with the same column names
 * and types as the fresh create method, that the added company and app columns are filled in rows
 * that already existed, and that repeating a step throws. Each case builds the old shape in an
 * in-memory database, runs the steps and compares against a table built by fresh. The helpers
 * columns and text read the results back.
 */
package com.bravano.vvportal.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SchemaUpgradeTest {

    /** The columns of an old channel table that no add method brings. */
    private static final String OLD_CHANNEL = "CREATE TABLE channel(channel_id INTEGER,channel_name TEXT,"
            + "channel_show_type INTEGER,channel_show_in_client INTEGER,channel_type INTEGER,channel_order INTEGER,"
            + "channel_series_id TEXT,channel_location INTEGER,channel_identifier TEXT)";

    /**
     * The rule supplies a real file for the cipher test and deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance per test method, so each test gets its own empty in-memory
     * database.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @Test
    public void categoryUpgradeInEitherOrderMatchesFreshTable() {
        // Both orders are tried, each on a new database, so the second pass does not start with
        // the first pass's columns.
        for (boolean coverFirst : new boolean[]{true, false}) {
            SQLiteDatabase old = SQLiteDatabase.create(null);
            CategorySchema.createCategoryTableLegacy(old);
            // This row exists before the add, so it shows what the add writes into old rows.
            old.execSQL("INSERT INTO category_new(category_id) VALUES (5)");
            if (coverFirst) {
                CategorySchema.addCategoryCoverColumns(old);
            }
            // The identifiers are passed as quoted SQL literals. The expected text shows company
            // id 12, company identifier acme, app id 1452244136 and app identifier portal in the
            // old row.
            CategorySchema.addCategoryCompanyAndApp(old, 12, "'acme'", "'portal'");
            if (!coverFirst) {
                CategorySchema.addCategoryCoverColumns(old);
            }
            assertEquals(columns(fresh(CategorySchema::createCategoryTable), "category_new"), columns(old, "category_new"));
            assertEquals("12 acme 1452244136 portal", text(old, "category_company_id||' '||category_company_identifier"
                    + "||' '||category_app_id||' '||category_app_identifier FROM category_new"));
            // Both steps are expected to throw on a table that already has these columns, so
            // neither can be rerun.
            assertThrows(SQLiteException.class, () -> CategorySchema.addCategoryCoverColumns(old));
            assertThrows(SQLiteException.class, () -> CategorySchema.createCategoryTable(old));
        }
    }

    @Test
    public void categoryChildUpgradeMatchesFreshTable() {
        CategoryChildSchema.createCategoryChildTableLegacy(db);
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (5)");
        // Same arguments and outcome as the category case, with the columns prefixed
        // category_child_.
        CategoryChildSchema.addCategoryChildCompanyAndApp(db, 12, "'acme'", "'portal'");
        assertEquals(columns(fresh(CategoryChildSchema::createCategoryChildTable), "category_child_new"),
                columns(db, "category_child_new"));
        assertEquals("12 acme 1452244136 portal", text(db, "category_child_company_id||' '||category_child_company_identifier"
                + "||' '||category_child_app_id||' '||category_child_app_identifier FROM category_child_new"));
    }

    @Test
    public void channelUpgradeMatchesFreshTable() {
        db.execSQL(OLD_CHANNEL);
        db.execSQL("INSERT INTO channel(channel_id) VALUES (1)");
        // The add steps run in this order, and only their end result is compared with the fresh
        // table.
        ChannelSchema.addChannelPageLineCount(db);
        ChannelSchema.addChannelPageColumns(db);
        ChannelSchema.addChannelPictureColumn(db);
        ChannelSchema.addChannelOrgColumns(db);
        ChannelSchema.addChannelStyleColumns(db);
        ChannelSchema.addChannelSplitColumns(db);
        ChannelSchema.addChannelSplitViewColumns(db);
        // The argument order here is app identifier, company identifier, company id, which yields
        // "7 acme 1452244136 portal".
        ChannelSchema.addChannelCompanyColumns(db, "'portal'", "'acme'", 7);
        SQLiteDatabase fresh = fresh(ChannelSchema::createChannelTableWithIndex);
        assertEquals(columns(fresh, "channel"), columns(db, "channel"));
        assertEquals("7 acme 1452244136 portal", text(db, "channel_company||' '||channel_company_identifier"
                + "||' '||channel_app_id||' '||channel_app_identifier FROM channel"));
        // The fresh table already has the picture column, so adding it again throws.
        assertThrows(SQLiteException.class, () -> ChannelSchema.addChannelPictureColumn(fresh));
    }

    @Test
    public void cipherChannelMatchesPlainChannel() throws Exception {
        // A file is used so that the cipher handle and a platform handle can reach the same
        // database, which separate in-memory databases cannot do.
        String path = folder.newFile().getPath();
        net.sqlcipher.database.SQLiteDatabase cipher =
                net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(path, "key", null);
        // The cipher class offers only execSQL, so a read-only platform handle on the same file
        // reads back what it wrote.
        SQLiteDatabase read = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        cipher.execSQL(OLD_CHANNEL);
        ChannelSchema.addChannelOrgColumnsCipher(cipher);
        ChannelSchema.addChannelStyleColumnsCipher(cipher);
        db.execSQL(OLD_CHANNEL);
        ChannelSchema.addChannelOrgColumns(db);
        ChannelSchema.addChannelStyleColumns(db);
        // The cipher add methods must give the same columns as the plain ones.
        assertEquals(columns(db, "channel"), columns(read, "channel"));

        cipher.execSQL("DROP TABLE channel");
        ChannelSchema.createChannelTableWithIndexCipher(cipher);
        // This compares the full CREATE text of the table and its indexes, not just the columns.
        String schema = "group_concat(sql, ';') FROM sqlite_master WHERE tbl_name = 'channel'";
        assertEquals(text(fresh(ChannelSchema::createChannelTableWithIndex), schema), text(read, schema));
    }

    @Test
    public void seriesUpgradeMatchesFreshTable() {
        db.execSQL("CREATE TABLE series(series_id INTEGER,series_identifier TEXT,series_company_id INTEGER,"
                + "series_company_identifier TEXT,series_name TEXT,series_type INTEGER,series_cover TEXT,"
                + "series_book_id TEXT,series_sell_status INTEGER,series_current_price REAL,series_original_price REAL,"
                + "series_url TEXT,series_channel_cover TEXT,series_thumb TEXT,update_time INTEGER)");
        db.execSQL("INSERT INTO series(series_id) VALUES (1)");
        // Same pattern as the channel case, with an index step between the column adds.
        SeriesSchema.addSeriesValidPeriod(db);
        SeriesSchema.addSeriesSecondaryStatus(db);
        SeriesSchema.addSeriesCoverShowStatus(db);
        SeriesSchema.addSeriesIntroAndPageId(db);
        SeriesSchema.createSeriesPageIndex(db);
        SeriesSchema.addSeriesShortName(db);
        SeriesSchema.addSeriesAppId(db);
        SQLiteDatabase fresh = fresh(SeriesSchema::createSeriesTable);
        assertEquals(columns(fresh, "series"), columns(db, "series"));
        // The pre-existing row gets series_app_id 1452244136 from the add.
        assertEquals("1452244136", text(db, "series_app_id FROM series"));
        // The fresh table already has the page index, so creating it again throws.
        assertThrows(SQLiteException.class, () -> SeriesSchema.createSeriesPageIndex(fresh));
    }

    @Test
    public void relWebUrlSeriesBothWays() {
        // The two paths differ for app_id. A row inserted into the status table gets 0, while a
        // row that existed before the columns were added gets 1452244136.
        SQLiteDatabase withStatus = fresh(RelWebUrlSeriesSchema::createRelWebUrlSeriesWithStatus);
        RelWebUrlSeriesSchema.createRelWebUrlSeriesBase(db);
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");
        RelWebUrlSeriesSchema.addRelWebUrlSeriesColumns(db);
        withStatus.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");
        assertEquals(columns(withStatus, "rel_web_url_series"), columns(db, "rel_web_url_series"));
        assertEquals("0", text(withStatus, "app_id FROM rel_web_url_series"));
        assertEquals("1452244136", text(db, "app_id FROM rel_web_url_series"));
    }

    /**
     * Runs one create method on a new in-memory database and returns it for comparison.
     */
    private static SQLiteDatabase fresh(Consumer<SQLiteDatabase> create) {
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        create.accept(fresh);
        return fresh;
    }

    /** Column names and types, in name order, since the two paths order them differently. */
    private static Set<String> columns(SQLiteDatabase db, String table) {
        // The TreeSet sorts the "name type" strings, so column order does not affect equality.
        Set<String> columns = new TreeSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                columns.add(c.getString(1) + " " + c.getString(2));
            }
        }
        return columns;
    }

    private static String text(SQLiteDatabase db, String selection) {
        // stringForQuery returns the first column of the first row and throws SQLiteDoneException
        // when there is no row.
        return DatabaseUtils.stringForQuery(db, "SELECT " + selection, null);
    }
}
