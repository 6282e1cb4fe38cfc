/*
 * Robolectric tests of app start: the schema it builds, the default rows it loads once, and how a
 * failing background load is logged. The load runs concurrently and holds the same
 * reference-counted handle as the test, so each test first waits until it has finished and let go.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.data.DefaultDataLoader;
import com.bravano.vvportal.database.access.connection.DatabaseHandle;
import com.bravano.vvportal.database.access.connection.DatabaseManager;
import com.bravano.vvportal.database.migration.SeriesChannelNameSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PortalApplicationTest {

    /**
     * Each entry is "table WHERE app-id column". appRows appends " = ?", so one string both forms
     * the query and labels a failed assertion.
     */
    private static final String[] APP_ROWS = {
            "channel WHERE channel_app_id", "category_new WHERE category_app_id",
            "series WHERE series_app_id", "series_channel_name WHERE target_app_id"};

    @Test
    public void startBuildsSchemaAndLoadsDefaultDataOnce() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PortalApplication);
        awaitLoaderReleased(db -> appRows(db, APP_ROWS[3]) > 0);

        DatabaseHandle handle = DatabaseManager.getInstance().openDatabase();
        SQLiteDatabase db = handle.getDatabase();
        Set<String> names = new HashSet<>();
        try (android.database.Cursor c = db.rawQuery("SELECT name FROM sqlite_master "
                + "WHERE name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        // The query leaves out SQLite's internal names and android_metadata, so this set holds
        // only the six tables and seven indexes the helper creates.
        assertEquals(new HashSet<>(Arrays.asList("channel", "tbl_channel_l_o_ci",
                "category_new", "tbl_category_new_id_ci_or",
                "category_child_new", "tbl_category_child_new_id_ci_pi_or",
                "series", "tbl_series_si", "tbl_series_pi",
                "rel_web_url_series", "tbl_rel_web_url_series_id_ty_or_st_si",
                "series_channel_name", "tbl_series_channel_name_pi_tai")), names);
        for (String rows : APP_ROWS) {
            // Each listed table is expected to hold exactly one row for the app id.
            assertEquals(rows, 1, appRows(db, rows));
        }

        // Every table already has rows, so this second load skips them all and the counts stay at
        // 1.
        DefaultDataLoader.load(handle, 1452244136);
        for (String rows : APP_ROWS) {
            assertEquals(rows, 1, appRows(db, rows));
        }
        // This balances the open above so the count can drop back to zero.
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void loadErrorsAreLoggedAndTheHandleIsStillReleased() throws Exception {
        awaitLoaderReleased(db -> appRows(db, APP_ROWS[3]) > 0);
        DatabaseHandle handle = DatabaseManager.getInstance().openDatabase();
        // There is no resource for app 7, so load throws before it touches the database.
        assertThrows(FileNotFoundException.class, () -> DefaultDataLoader.load(handle, 7));
        // Without this table, the next background load fails, and the test expects that failure to
        // reach CrashLogger.
        handle.getDatabase().execSQL("DROP TABLE series_channel_name");
        DatabaseManager.getInstance().closeDatabase();

        SeriesChannelNameSchema.initDefaultAppDataAsync();
        awaitLoaderReleased(db -> !ShadowLog.getLogsForTag("CrashLogger").isEmpty());
    }

    /**
     * Counts the rows whose app-id column equals 1452244136, bound as a string argument.
     */
    private static long appRows(SQLiteDatabase db, String tableWhereAppId) {
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + tableWhereAppId + " = ?",
                new String[]{"1452244136"});
    }

    /** Waits until done holds, then until the start's load has let go of the shared handle. */
    private static void awaitLoaderReleased(Predicate<SQLiteDatabase> done) throws InterruptedException {
        DatabaseManager manager = DatabaseManager.getInstance();
        // The loop makes 500 tries 20 ms apart, about ten seconds in all.
        for (int i = 0; i < 500; i++) {
            SQLiteDatabase db = manager.openDatabase().getDatabase();
            boolean finished = done.test(db);
            manager.closeDatabase();
            // The database is closed after this test's own close only if the count fell to zero,
            // meaning no other holder such as the loader still had it. For example, with the
            // loader holding it, the count goes 2 to 1, the database stays open, and the loop
            // retries.
            if (finished && !db.isOpen()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the start's load did not finish and release the shared handle");
    }
}
