/*
 * Application class that, in onCreate, gets the TvDao from the TvDB instance and stores it in a
 * static field that getDatabase() returns.
 */
package com.alrovan.iptv;

import android.support.multidex.MultiDexApplication;

import com.alrovan.iptv.db.TvDB;
import com.alrovan.iptv.db.TvDao;

public class TvApp extends MultiDexApplication {
    /**
     * Returns null until onCreate has run.
     */
    public static TvDao getDatabase() {
        return TvApp.database;
    }

    private static TvDao database;

    @Override
    public void onCreate() {
        super.onCreate();

        TvApp.database = TvDB.getInstance(this).getTvDao();
    }
}
