/*
 * Concrete Room database behind TvDB: it builds the SQLite open helper whose callback creates,
 * drops and checks the channels and playlists tables, and it hands out the TvDao. Room calls
 * createOpenHelper and createInvalidationTracker while the database is being built. When the file
 * is opened, the callback runs onCreate or the migration check, and onOpen then stores the live
 * connection and starts change tracking. The TvDao is created on the first request and shared by
 * every later caller.
 */
package com.alrovan.iptv.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class TvDB_Impl extends TvDB {
  /**
   * Volatile so that the unlocked first read in getTvDao sees an instance that another thread
   * fully published inside its synchronized block.
   */
  private volatile TvDao _tvDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate is built for schema version 1, and the two strings after it are the identity
    // hashes that RoomOpenHelper checks against room_master_table when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {

        // The builder may hold no callbacks, which is why the list is null-checked; any registered
        // callbacks are notified in list order.
        if (TvDB_Impl.this.mCallbacks != null) {

          for (int _size = TvDB_Impl.this.mCallbacks.size(), i = 0; i < _size; i++) {
            TvDB_Impl.this.mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this on the destructive fallback that TvDB enables, before createAllTables;
        // IF EXISTS keeps it from failing when a table is absent.
        _db.execSQL("DROP TABLE IF EXISTS `channels`");
        _db.execSQL("DROP TABLE IF EXISTS `playlists`");
      }

      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must match validateMigration's expected
        // TableInfo exactly, or opening after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favorite` INTEGER NOT NULL, `fileTag` INTEGER NOT NULL, `mChannelName` TEXT, `mDuration` INTEGER NOT NULL, `mStreamURL` TEXT, `mLogoURL` TEXT, `mGroupTitle` TEXT, `mType` TEXT, `mDLNAExtras` TEXT, `mPlugin` TEXT)");
        // SQLite refuses a second channel row with an equal non-null stream URL, while rows whose
        // URL is NULL are not treated as equal to each other.
        _db.execSQL("CREATE UNIQUE INDEX `index_channels_mStreamURL` ON `channels` (`mStreamURL`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`p_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `lastModified` INTEGER NOT NULL, `current` INTEGER NOT NULL, `fileTag` INTEGER NOT NULL)");
        // The pair (path, fileTag) is unique, so path P with tags 1 and 2 gives two rows, but a
        // second P with tag 1 is refused.
        _db.execSQL("CREATE UNIQUE INDEX `index_playlists_path_fileTag` ON `playlists` (`path`, `fileTag`)");
        // Keeps the schema identity in a single row with a fixed id; INSERT OR REPLACE rewrites
        // that row instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7116bd4c9097b6351b95f5af6352b2f8\")");
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The connection is saved before tracking starts and before callbacks run, so it is usable
        // by the time they query.
        TvDB_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);

        if (TvDB_Impl.this.mCallbacks != null) {

          for (int _size = TvDB_Impl.this.mCallbacks.size(), i = 0; i < _size; i++) {
            TvDB_Impl.this.mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      @Override
      public final void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of channels: true marks NOT NULL, and the last argument is the
        // primary-key position, 1 for cid and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<String, TableInfo.Column>(11);
        _columnsChannels.put("cid", new TableInfo.Column("cid", "INTEGER", true, 1));
        _columnsChannels.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsChannels.put("fileTag", new TableInfo.Column("fileTag", "INTEGER", true, 0));
        _columnsChannels.put("mChannelName", new TableInfo.Column("mChannelName", "TEXT", false, 0));
        _columnsChannels.put("mDuration", new TableInfo.Column("mDuration", "INTEGER", true, 0));
        _columnsChannels.put("mStreamURL", new TableInfo.Column("mStreamURL", "TEXT", false, 0));
        _columnsChannels.put("mLogoURL", new TableInfo.Column("mLogoURL", "TEXT", false, 0));
        _columnsChannels.put("mGroupTitle", new TableInfo.Column("mGroupTitle", "TEXT", false, 0));
        _columnsChannels.put("mType", new TableInfo.Column("mType", "TEXT", false, 0));
        _columnsChannels.put("mDLNAExtras", new TableInfo.Column("mDLNAExtras", "TEXT", false, 0));
        _columnsChannels.put("mPlugin", new TableInfo.Column("mPlugin", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannels = new HashSet<TableInfo.Index>(1);
        _indicesChannels.add(new TableInfo.Index("index_channels_mStreamURL", true, Arrays.asList("mStreamURL")));
        final TableInfo _infoChannels = new TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
        // Reads the real columns, foreign keys and indices from the file; any difference, such as
        // a missing index or a changed type, throws and stops the open.
        final TableInfo _existingChannels = TableInfo.read(_db, "channels");
        if (! _infoChannels.equals(_existingChannels)) {
          throw new IllegalStateException("Migration didn't properly handle channels(com.alrovan.iptv.modules.TvChannel).\n"
                  + " Expected:\n" + _infoChannels + "\n"
                  + " Found:\n" + _existingChannels);
        }
        final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<String, TableInfo.Column>(6);
        _columnsPlaylists.put("p_id", new TableInfo.Column("p_id", "INTEGER", true, 1));
        _columnsPlaylists.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlaylists.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsPlaylists.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0));
        _columnsPlaylists.put("current", new TableInfo.Column("current", "INTEGER", true, 0));
        _columnsPlaylists.put("fileTag", new TableInfo.Column("fileTag", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylists = new HashSet<TableInfo.Index>(1);
        // The index columns are listed in the order path, fileTag, and the comparison is made
        // against that order.
        _indicesPlaylists.add(new TableInfo.Index("index_playlists_path_fileTag", true, Arrays.asList("path", "fileTag")));
        final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
        final TableInfo _existingPlaylists = TableInfo.read(_db, "playlists");
        if (! _infoPlaylists.equals(_existingPlaylists)) {
          throw new IllegalStateException("Migration didn't properly handle playlists(com.alrovan.iptv.modules.PlayListFile).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists);
        }
      }
    }, "7116bd4c9097b6351b95f5af6352b2f8", "ddf77320cf8fd6be93009f31d27bc132");
    final Context _context = config.context;
    // The helper uses the file name and factory from the builder configuration, with the callback
    // above deciding between create and migrate on open.
    final SupportSQLiteOpenHelper.Configuration.Builder _configBuilder = SupportSQLiteOpenHelper.Configuration.builder(_context);
    _configBuilder.name(config.name);
    _configBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _configBuilder.build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Queries observing these two table names are notified when writes change them.
    return new InvalidationTracker(this, "channels","playlists");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction: endTransaction in finally rolls back unless
      // setTransactionSuccessful was reached, so a failure leaves both tables untouched.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `channels`");
      _db.execSQL("DELETE FROM `playlists`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public final TvDao getTvDao() {
    // Double-checked lazy creation: once the DAO exists the fast path skips the lock, and the
    // second check inside the lock stops two threads from each creating one.
    if (_tvDao != null) {
      return _tvDao;
    } else {
      synchronized(this) {
        if(_tvDao == null) {
          _tvDao = new ChannelPlaylistDaoImpl(this);
        }
        return _tvDao;
      }
    }
  }
}
