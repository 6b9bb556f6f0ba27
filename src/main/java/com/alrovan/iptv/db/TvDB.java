package com.alrovan.iptv.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * Room singleton.
 */
public abstract class TvDB extends RoomDatabase {

    /**
     * Get the room instance.
     *
     * @param context any application/activity context.
     * @return the room database based on the context.
     */
    public static TvDB getInstance(Context context) {

        // Built on the first call and reused by every later call.
        if (instance == null) {

            // The application context keeps the database from holding on to the caller's activity.
            Context appContext = context.getApplicationContext();
            String dbName = "IPTV_channels.db";

            if (dbName.trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name."
                        + " If you are trying to create an in memory database, use Room"
                        + ".inMemoryDatabaseBuilder");
            }

            RoomDatabase.Builder<TvDB> builder =
                    Room.databaseBuilder(appContext, TvDB.class, dbName);

            builder.fallbackToDestructiveMigration();

            builder.allowMainThreadQueries();

            instance = builder.build();
        }

        return instance;
    }

    /**
     * The instance of room database for future uses.
     */
    private static TvDB instance;

    /**
     * @return the dao related stuff part of the database.
     */
    public abstract TvDao getTvDao();
}
