/*
 * Reads a JSON resource for an app id and inserts its rows, table by table, into the database
 * behind a handle the caller already holds. All of it happens in one transaction, and the handle
 * is never opened or closed here.
 */
package com.bravano.vvportal.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bravano.vvportal.database.access.connection.DatabaseHandle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Loads the default data that ships for an app id, default_data_APPID.json beside this class: an
 * object of table names, each holding rows of column to value. A table that already holds rows is
 * left as it is, so loading again adds nothing.
 */
public class DefaultDataLoader {

    private static final String TAG = "DefaultDataLoader";

    /**
     * If the resource is missing, this throws FileNotFoundException before any transaction begins.
     * Once the transaction has begun, any SQLiteException or JSONException leaves the finally
     * block without the success mark, so every table filled so far is rolled back.
     */
    public static void load(DatabaseHandle db, int appId) throws IOException, JSONException {
        JSONObject tables = new JSONObject(readDefaultData(appId));
        SQLiteDatabase database = db.getDatabase();
        database.beginTransaction();
        try {
            for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
                String table = names.next();
                // The check is made per table, so on a second run only tables that are still empty
                // get rows. A name with no such table makes queryNumEntries throw, which rolls the
                // whole load back.
                if (DatabaseUtils.queryNumEntries(database, table) > 0) {
                    continue;
                }
                JSONArray rows = tables.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    // insertOrThrow raises on a constraint failure instead of returning -1, so one
                    // bad row undoes the whole load.
                    database.insertOrThrow(table, null, toContentValues(rows.getJSONObject(i)));
                }
                Log.i(TAG, "Loaded " + rows.length() + " default rows into " + table);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Integer and Long values are stored as long. Anything else is stored as its string form: 2.5
     * becomes "2.5", true becomes "true", and JSONObject.NULL becomes "null".
     */
    private static ContentValues toContentValues(JSONObject row) throws JSONException {
        ContentValues values = new ContentValues();
        for (Iterator<String> columns = row.keys(); columns.hasNext(); ) {
            String column = columns.next();
            Object value = row.get(column);
            if (value instanceof Integer || value instanceof Long) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, String.valueOf(value));
            }
        }
        return values;
    }

    private static String readDefaultData(int appId) throws IOException {
        String name = "default_data_" + appId + ".json";
        // A name without a leading slash is resolved against this class's package.
        try (InputStream in = DefaultDataLoader.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new FileNotFoundException("No default data for app " + appId + ": " + name);
            }
            // The delimiter "\A" matches only at the start of input, so next() returns the whole
            // stream as one token. An empty resource throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
