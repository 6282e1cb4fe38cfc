/*
 * Creates the series_channel_name table and starts a background load of default app data. The load
 * opens the shared database through DatabaseManager, hands it to DefaultDataLoader with a fixed
 * app id, and closes it again.
 */
package com.bravano.vvportal.database.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.data.DefaultDataLoader;
import com.bravano.vvportal.database.access.connection.DatabaseHandle;
import com.bravano.vvportal.database.access.connection.DatabaseManager;
import com.bravano.vvportal.logs.CrashLogger;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameSchema {

    /**
     * The index covers page_id then target_app_id, suiting lookups of a name by page and app.
     */
    public static void createSeriesChannelNameTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(page_id INTEGER DEFAULT 0,target_app_id INTEGER DEFAULT 0,name_text TEXT DEFAULT '')");
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(" +
                "page_id," +
                "target_app_id" +
                ")");
    }

    /**
     * Returns at once; the work runs on the RxJava io scheduler. The returned Disposable is
     * dropped, which is what the lint suppression covers, so callers cannot wait for or cancel the
     * load.
     */
    @SuppressLint("CheckResult")
    public static void initDefaultAppDataAsync() {
        Completable.create(emitter -> {
            // openDatabase sits outside the try. If it throws, Completable.create routes the
            // exception to the subscribe error handler, and CrashLogger logs it there.
            DatabaseHandle db = DatabaseManager.getInstance().openDatabase();
            try {
                DefaultDataLoader.load(db, 1452244136);
            } catch (Exception e) {
                CrashLogger.logError(e);
            }
            finally {
                // Runs even when load throws, so each openDatabase here is matched by one
                // closeDatabase.
                DatabaseManager.getInstance().closeDatabase();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, CrashLogger::logError);
    }
}
