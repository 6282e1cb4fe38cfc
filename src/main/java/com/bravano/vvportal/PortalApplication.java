/*
 * At app start, registers the portal's open helper with the shared DatabaseManager, then starts
 * loading the default app data in the background.
 */
package com.bravano.vvportal;

import android.app.Application;

import com.bravano.vvportal.database.PortalDatabaseHelper;
import com.bravano.vvportal.database.access.connection.DatabaseManager;
import com.bravano.vvportal.database.migration.SeriesChannelNameSchema;

public class PortalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseManager.initializeInstance(new PortalDatabaseHelper(this));
        SeriesChannelNameSchema.initDefaultAppDataAsync();
    }
}
