/*
 * Logs an unhandled error and its stack trace under the CrashLogger tag.
 */
package com.bravano.vvportal.logs;

import android.util.Log;

public class CrashLogger {

    private static final String TAG = "CrashLogger";

    public static void logError(Throwable error) {
        Log.e(TAG, "Unhandled error", error);
    }
}
