package com.alrovan.iptv;

import android.support.f.b;

import com.alrovan.iptv.db.TvDB;
import com.alrovan.iptv.db.TvDao;

public class TvApp extends b {
    public static TvDao getDatabase() {
        return TvApp.database;
    }

    private static TvDao database;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set once at app start. getDatabase returns null before this runs.
        TvApp.database = TvDB.getInstance(this).getTvDao();
    }
}
