package com.alrovan.iptv.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room schema for the channels and playlists tables; the table shapes and hashes here must match
 * the entity classes, or validation stops the open.
 */
public class TvDB_Impl extends TvDB {
  private volatile TvDao _tvDao;

  // Sets up the invalidation tracker's temp table and triggers once per tracker.
  static void initInvalidationTracker(TvDB_Impl _database, SupportSQLiteDatabase _db) {
    final InvalidationTracker _tracker = _database.c;
    synchronized (_tracker) {
      // A second call logs the error and returns without touching the database.
      if (_tracker.d_3) {
        Log.e("ROOM", "Invalidation tracker is initialized twice :/.");
        return;
      }
      _db.a();
      try {
        _db.c("PRAGMA temp_store = MEMORY;");
        _db.c("PRAGMA recursive_triggers='ON';");
        // TEMP means this table lasts only for this connection; AUTOINCREMENT gives each logged
        // change a higher version.
        _db.c("CREATE TEMP TABLE room_table_modification_log(version INTEGER PRIMARY KEY AUTOINCREMENT, table_id INTEGER)");
        _db.c();
      } finally {
        _db.b();
      }
      _tracker.a(_db);
      // Keeps only the highest version row per table_id; for example versions 3, 5 and 9 for table
      // 1 leave only 9.
      _tracker.e = _db.a("DELETE FROM room_table_modification_log WHERE version NOT IN( SELECT MAX(version) FROM room_table_modification_log GROUP BY table_id)");
      // Set last and inside the lock, so a repeated call sees the flag.
      _tracker.d_3 = true;
    }
  }

  @Override
  public final SupportSQLiteOpenHelper b(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate() {
      @Override
      public final void a() {

        if (TvDB_Impl.this.e_3 != null) {

          for (int _size = TvDB_Impl.this.e_3.size(), i = 0; i < _size; i++) {
            TvDB_Impl.this.e_3.get(i);
          }
        }
      }

      @Override
      public final void a(SupportSQLiteDatabase _db) {
        // IF EXISTS keeps this from failing when either table is already gone.
        _db.c("DROP TABLE IF EXISTS `channels`");
        _db.c("DROP TABLE IF EXISTS `playlists`");
      }

      @Override
      public final void b(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, cid values of deleted rows are never reused.
        _db.c("CREATE TABLE IF NOT EXISTS `channels` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favorite` INTEGER NOT NULL, `fileTag` INTEGER NOT NULL, `mChannelName` TEXT, `mDuration` INTEGER NOT NULL, `mStreamURL` TEXT, `mLogoURL` TEXT, `mGroupTitle` TEXT, `mType` TEXT, `mDLNAExtras` TEXT, `mPlugin` TEXT)");
        // Two channels cannot share a stream URL, but SQLite lets several NULL URLs coexist.
        _db.c("CREATE UNIQUE INDEX `index_channels_mStreamURL` ON `channels` (`mStreamURL`)");
        _db.c("CREATE TABLE IF NOT EXISTS `playlists` (`p_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `lastModified` INTEGER NOT NULL, `current` INTEGER NOT NULL, `fileTag` INTEGER NOT NULL)");
        // A path may appear once per fileTag; the same path under two fileTags is allowed.
        _db.c("CREATE UNIQUE INDEX `index_playlists_path_fileTag` ON `playlists` (`path`, `fileTag`)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash, which must equal the first hash passed to
        // RoomOpenHelper below.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7116bd4c9097b6351b95f5af6352b2f8\")");
      }

      @Override
      public final void c(SupportSQLiteDatabase _db) {
        TvDB_Impl.this.a_4 = _db;
        // Runs on every open because the temp log table does not outlive the connection.
        initInvalidationTracker(TvDB_Impl.this, _db);

        if (TvDB_Impl.this.e_3 != null) {

          for (int _size = TvDB_Impl.this.e_3.size(), i = 0; i < _size; i++) {
            TvDB_Impl.this.e_3.get(i);
          }
        }
      }

      @Override
      public final void d(SupportSQLiteDatabase _db) {
        // Expected channels shape: 11 columns, cid as primary key at position 1, and one unique
        // index.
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
        final TableInfo _existingChannels = TableInfo.a(_db, "channels");
        // Any difference in columns, nullability or indices aborts the open, and the message shows
        // both shapes.
        if (! _infoChannels.equals(_existingChannels)) {
          throw new IllegalStateException("Migration didn't properly handle channels(com.alrovan.iptv.modules.TvChannel).\n"
                  + " Expected:\n" + _infoChannels + "\n"
                  + " Found:\n" + _existingChannels);
        }
        // Expected playlists shape: 6 columns, p_id as primary key, and a unique index on path and
        // fileTag.
        final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<String, TableInfo.Column>(6);
        _columnsPlaylists.put("p_id", new TableInfo.Column("p_id", "INTEGER", true, 1));
        _columnsPlaylists.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlaylists.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsPlaylists.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0));
        _columnsPlaylists.put("current", new TableInfo.Column("current", "INTEGER", true, 0));
        _columnsPlaylists.put("fileTag", new TableInfo.Column("fileTag", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylists = new HashSet<TableInfo.Index>(1);
        _indicesPlaylists.add(new TableInfo.Index("index_playlists_path_fileTag", true, Arrays.asList("path", "fileTag")));
        final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
        final TableInfo _existingPlaylists = TableInfo.a(_db, "playlists");
        if (! _infoPlaylists.equals(_existingPlaylists)) {
          throw new IllegalStateException("Migration didn't properly handle playlists(com.alrovan.iptv.modules.PlayListFile).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists);
        }
      }
    }, "7116bd4c9097b6351b95f5af6352b2f8", "ddf77320cf8fd6be93009f31d27bc132");
    final Context _context = config.b;
    final SupportSQLiteOpenHelper.Configuration.Builder _configBuilder = new SupportSQLiteOpenHelper.Configuration.Builder(_context);
    _configBuilder.b = config.c;
    _configBuilder.c = _openCallback;
    if (_configBuilder.c == null) {
      throw new IllegalArgumentException("Must set a callback to create the configuration.");
    }
    if (_configBuilder.a == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_configBuilder.a, _configBuilder.b, _configBuilder.c);
    return config.a.a(_sqliteConfig);
  }

  @Override
  public final InvalidationTracker a() {
    // Only these tables are tracked for changes, so a new entity table must be listed here as
    // well.
    return new InvalidationTracker(this, "channels","playlists");
  }

  @Override
  public final TvDao getTvDao() {
    // The volatile field lets the unlocked read see a fully built DAO, and the second check inside
    // the lock stops two threads from each creating one.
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
