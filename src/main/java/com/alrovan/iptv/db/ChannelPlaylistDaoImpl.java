/*
 * Stores and reads channel and playlist records in two SQLite tables, channels and playlists,
 * through a Room database, copying each row to or from a TvChannel or PlayListFile object field by
 * field. The constructor builds the insert, delete and update adapters and the shared statements
 * once. Each write method then wraps one of them in its own transaction, and each read method
 * binds its arguments into a pooled query, walks the cursor and copies columns into new objects.
 * Booleans are stored as the integers 1 and 0. Both tables carry a fileTag column, which
 * getChannelsByFileTag and getPlaylist use to find the channels and the playlist row that share a
 * tag.
 */
package com.alrovan.iptv.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alrovan.iptv.modules.PlayListFile;
import com.alrovan.iptv.modules.TvChannel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelPlaylistDaoImpl implements TvDao {
  // The database that every adapter, shared statement, transaction and query in this class runs
  // on.
  private final RoomDatabase __db;

  // Used by insertChannel, one TvChannel per call.
  private final EntityInsertionAdapter __insertionAdapterOftvChannel;

  // Used by insertPlaylist, one PlayListFile per call.
  private final EntityInsertionAdapter __insertionAdapterOfplayListFile;

  // The delete adapters match rows on the id alone, so the other fields of the passed object have
  // no effect.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOftvChannel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfplayListFile;

  // The update adapters rewrite every column of the row whose id matches, so a partly filled
  // object overwrites stored values with whatever it holds, nulls included.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOftvChannel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfplayListFile;

  // Deletes the channels whose favorite column equals the single bound value, 1 for favorites and
  // 0 for the rest.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorites;

  // The SQL has no WHERE clause, so the bound value is written into the current column of every
  // playlist row.
  private final SharedSQLiteStatement __preparedStmtOfSetCurrentPlaylist;

  // Removes every channel row in one statement.
  private final SharedSQLiteStatement __preparedStmtOfClearChannels;

  public ChannelPlaylistDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOftvChannel = new EntityInsertionAdapter<TvChannel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a channelId of 0 to the table as NULL. For example, ids 0 and 7 are
        // stored as NULL and 7. OR IGNORE makes SQLite skip a row that breaks a constraint, such
        // as a duplicate cid, without throwing. The caller gets no error and the existing row
        // stays as it was.
        return "INSERT OR IGNORE INTO `channels`(`cid`,`favorite`,`fileTag`,`mChannelName`,`mDuration`,`mStreamURL`,`mLogoURL`,`mGroupTitle`,`mType`,`mDLNAExtras`,`mPlugin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public  void bind(SupportSQLiteStatement stmt, TvChannel value) {
        // The parameter positions must follow the column list in createQuery: 1 is cid, 2 is
        // favorite, and so on up to 11 for mPlugin.
        stmt.bindLong(1, value.channelId);
        final int _tmp;
        // true is stored as 1 and false as 0. The readers turn any nonzero value back into true.
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.fileTag);
        // A null string is bound with bindNull, so the column holds SQL NULL, and the read methods
        // return that as null.
        if (value.channelName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.channelName);
        }
        // duration is bound with bindLong and read back with getInt.
        stmt.bindLong(5, value.duration);
        if (value.streamUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.streamUrl);
        }
        if (value.logoUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.logoUrl);
        }
        if (value.groupTitle == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.groupTitle);
        }
        if (value.channelType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.channelType);
        }
        if (value.dlnaExtras == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.dlnaExtras);
        }
        if (value.plugin == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.plugin);
        }
      }
    };
    this.__insertionAdapterOfplayListFile = new EntityInsertionAdapter<PlayListFile>(__db) {
      @Override
      public String createQuery() {
        // Works like the channel insert, keyed on p_id: a playlistId of 0 is stored as NULL, and a
        // row that clashes with an existing one is dropped without an error.
        return "INSERT OR IGNORE INTO `playlists`(`p_id`,`name`,`path`,`lastModified`,`current`,`fileTag`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public  void bind(SupportSQLiteStatement stmt, PlayListFile value) {
        stmt.bindLong(1, value.playlistId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        // lastModified is bound and read as a long, unlike the int columns around it.
        stmt.bindLong(4, value.lastModified);
        final int _tmp;
        _tmp = value.current ? 1 : 0;
        // current true becomes 1, the value getCurrentPlaylist searches for.
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.fileTag);
      }
    };
    this.__deletionAdapterOftvChannel = new EntityDeletionOrUpdateAdapter<TvChannel>(__db) {
      @Override
      public String createQuery() {
        // Only cid picks the row. A channelId that matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `channels` WHERE `cid` = ?";
      }

      @Override
      public  void bind(SupportSQLiteStatement stmt, TvChannel value) {
        stmt.bindLong(1, value.channelId);
      }
    };
    this.__deletionAdapterOfplayListFile = new EntityDeletionOrUpdateAdapter<PlayListFile>(__db) {
      @Override
      public String createQuery() {
        // Only p_id picks the row. A playlistId that matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `playlists` WHERE `p_id` = ?";
      }

      @Override
      public  void bind(SupportSQLiteStatement stmt, PlayListFile value) {
        stmt.bindLong(1, value.playlistId);
      }
    };
    this.__updateAdapterOftvChannel = new EntityDeletionOrUpdateAdapter<TvChannel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. The WHERE clause
        // takes the same id again at position 12.
        return "UPDATE OR ABORT `channels` SET `cid` = ?,`favorite` = ?,`fileTag` = ?,`mChannelName` = ?,`mDuration` = ?,`mStreamURL` = ?,`mLogoURL` = ?,`mGroupTitle` = ?,`mType` = ?,`mDLNAExtras` = ?,`mPlugin` = ? WHERE `cid` = ?";
      }

      @Override
      public  void bind(SupportSQLiteStatement stmt, TvChannel value) {
        stmt.bindLong(1, value.channelId);
        final int _tmp;
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.fileTag);
        if (value.channelName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.channelName);
        }
        stmt.bindLong(5, value.duration);
        if (value.streamUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.streamUrl);
        }
        if (value.logoUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.logoUrl);
        }
        if (value.groupTitle == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.groupTitle);
        }
        if (value.channelType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.channelType);
        }
        if (value.dlnaExtras == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.dlnaExtras);
        }
        if (value.plugin == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.plugin);
        }
        // Position 12 feeds the WHERE clause. Because it repeats channelId, cid is set to its own
        // value and the row keeps its key.
        stmt.bindLong(12, value.channelId);
      }
    };
    this.__updateAdapterOfplayListFile = new EntityDeletionOrUpdateAdapter<PlayListFile>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT works as in the channel update: a constraint violation throws and undoes the
        // statement.
        return "UPDATE OR ABORT `playlists` SET `p_id` = ?,`name` = ?,`path` = ?,`lastModified` = ?,`current` = ?,`fileTag` = ? WHERE `p_id` = ?";
      }

      @Override
      public  void bind(SupportSQLiteStatement stmt, PlayListFile value) {
        stmt.bindLong(1, value.playlistId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        stmt.bindLong(4, value.lastModified);
        final int _tmp;
        _tmp = value.current ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.fileTag);
        // Position 7 repeats playlistId for the WHERE clause, so the row is found by its key and
        // the key stays the same.
        stmt.bindLong(7, value.playlistId);
      }
    };
    this.__preparedStmtOfDeleteFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels where favorite =?";
        return _query;
      }
    };
    this.__preparedStmtOfSetCurrentPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE playlists SET current =?";
        return _query;
      }
    };
    this.__preparedStmtOfClearChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels";
        return _query;
      }
    };
  }

  // Returns every channel row with no filter and no ORDER BY. An empty table gives an empty list,
  // not null.
  @Override
  public List<TvChannel> getAllChannels() {
    final String _sql = "SELECT * FROM channels";
    // RoomSQLiteQuery.acquire takes a query object from a shared pool, sized for the given number
    // of arguments, here zero. release in the finally block returns it to the pool, so it must not
    // be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a name is absent, so renaming a table column without changing these strings breaks
      // every read.
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfFileTag = _cursor.getColumnIndexOrThrow("fileTag");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("mChannelName");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("mDuration");
      final int _cursorIndexOfStreamUrl = _cursor.getColumnIndexOrThrow("mStreamURL");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("mLogoURL");
      final int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("mGroupTitle");
      final int _cursorIndexOfChannelType = _cursor.getColumnIndexOrThrow("mType");
      final int _cursorIndexOfDlnaExtras = _cursor.getColumnIndexOrThrow("mDLNAExtras");
      final int _cursorIndexOfPlugin = _cursor.getColumnIndexOrThrow("mPlugin");
      // Sizing the list from getCount means it does not have to grow while rows are copied.
      final List<TvChannel> _result = new ArrayList<TvChannel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TvChannel _item;
        _item = new TvChannel();
        _item.channelId = _cursor.getInt(_cursorIndexOfChannelId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        // Any nonzero stored integer reads as a favorite, not only 1.
        _item.favorite = _tmp != 0;
        _item.fileTag = _cursor.getInt(_cursorIndexOfFileTag);
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.streamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
        _item.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _item.groupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        _item.channelType = _cursor.getString(_cursorIndexOfChannelType);
        _item.dlnaExtras = _cursor.getString(_cursorIndexOfDlnaExtras);
        _item.plugin = _cursor.getString(_cursorIndexOfPlugin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. This happens on a
      // normal return and on an exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the channels whose fileTag equals the argument, in the order SQLite yields them. No
  // match gives an empty list.
  @Override
  public List<TvChannel> getChannelsByFileTag(int fileTag) {
    final String _sql = "SELECT * FROM channels WHERE fileTag=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite numbers parameters from 1, so the single placeholder is index 1.
    _statement.bindLong(_argIndex, fileTag);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfFileTag = _cursor.getColumnIndexOrThrow("fileTag");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("mChannelName");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("mDuration");
      final int _cursorIndexOfStreamUrl = _cursor.getColumnIndexOrThrow("mStreamURL");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("mLogoURL");
      final int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("mGroupTitle");
      final int _cursorIndexOfChannelType = _cursor.getColumnIndexOrThrow("mType");
      final int _cursorIndexOfDlnaExtras = _cursor.getColumnIndexOrThrow("mDLNAExtras");
      final int _cursorIndexOfPlugin = _cursor.getColumnIndexOrThrow("mPlugin");
      final List<TvChannel> _result = new ArrayList<TvChannel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TvChannel _item;
        _item = new TvChannel();
        _item.channelId = _cursor.getInt(_cursorIndexOfChannelId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp != 0;
        _item.fileTag = _cursor.getInt(_cursorIndexOfFileTag);
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.streamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
        _item.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _item.groupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        _item.channelType = _cursor.getString(_cursorIndexOfChannelType);
        _item.dlnaExtras = _cursor.getString(_cursorIndexOfDlnaExtras);
        _item.plugin = _cursor.getString(_cursorIndexOfPlugin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts one playlist inside its own transaction. If the insert throws, endTransaction runs
  // without setTransactionSuccessful and the change rolls back. A row skipped by OR IGNORE commits
  // with nothing written.
  @Override
  public void insertPlaylist(PlayListFile playListFile) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfplayListFile.insert(playListFile);
      // Marking the transaction successful is what lets endTransaction commit. On the exception
      // path this line is skipped, so the work rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the same transaction pattern as insertPlaylist for a single channel. Under OR IGNORE, a
  // duplicate cid leaves the stored channel as it was instead of replacing it.
  @Override
  public void insertChannel(TvChannel channel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOftvChannel.insert(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first playlist whose fileTag matches, or null when none does. The query has no
  // ORDER BY, so if several rows share the tag, SQLite decides which one comes first.
  @Override
  public PlayListFile getPlaylist(int fileTag) {
    final String _sql = "SELECT * FROM playlists WHERE fileTag=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileTag);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("p_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
      final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
      final int _cursorIndexOfFileTag = _cursor.getColumnIndexOrThrow("fileTag");
      final PlayListFile _result;
      // moveToFirst is false on an empty cursor, and that is the only path to a null result.
      if(_cursor.moveToFirst()) {
        _result = new PlayListFile();
        _result.playlistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrent);
        _result.current = _tmp != 0;
        _result.fileTag = _cursor.getInt(_cursorIndexOfFileTag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the channels whose favorite column holds 1.
  @Override
  public List<TvChannel> getFavoriteChannels() {
    final String _sql = "SELECT * FROM channels where favorite =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The constant 1 is bound as a parameter, so only rows storing exactly 1 match, which is the
    // value the binders in this class write for true.
    _statement.bindLong(_argIndex, 1);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfFileTag = _cursor.getColumnIndexOrThrow("fileTag");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("mChannelName");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("mDuration");
      final int _cursorIndexOfStreamUrl = _cursor.getColumnIndexOrThrow("mStreamURL");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("mLogoURL");
      final int _cursorIndexOfGroupTitle = _cursor.getColumnIndexOrThrow("mGroupTitle");
      final int _cursorIndexOfChannelType = _cursor.getColumnIndexOrThrow("mType");
      final int _cursorIndexOfDlnaExtras = _cursor.getColumnIndexOrThrow("mDLNAExtras");
      final int _cursorIndexOfPlugin = _cursor.getColumnIndexOrThrow("mPlugin");
      final List<TvChannel> _result = new ArrayList<TvChannel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TvChannel _item;
        _item = new TvChannel();
        _item.channelId = _cursor.getInt(_cursorIndexOfChannelId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp != 0;
        _item.fileTag = _cursor.getInt(_cursorIndexOfFileTag);
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.streamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
        _item.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _item.groupTitle = _cursor.getString(_cursorIndexOfGroupTitle);
        _item.channelType = _cursor.getString(_cursorIndexOfChannelType);
        _item.dlnaExtras = _cursor.getString(_cursorIndexOfDlnaExtras);
        _item.plugin = _cursor.getString(_cursorIndexOfPlugin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes by playlistId only. Channels that share the playlist's fileTag are not touched by this
  // call.
  @Override
  public void deletePlaylist(PlayListFile playListFile) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfplayListFile.handle(playListFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the whole channel row from the object's fields. If no row has that channelId, nothing
  // changes. If ABORT fires on a constraint, the exception leaves this method and the transaction
  // rolls back.
  @Override
  public void updateChannel(TvChannel channel) {
    __db.beginTransaction();
    try {
      __updateAdapterOftvChannel.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // count(cid) skips rows whose cid is NULL. An aggregate query always returns one row, so the 0
  // branch only guards against an empty cursor.
  @Override
  public int countChannels() {
    final String _sql = "SELECT count(cid) FROM channels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is the single column of the count result.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empties the channels table and leaves the playlists table as it is.
  @Override
  public void clearChannels() {
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after endTransaction. This lets the next caller reuse it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChannels.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearChannels.release(_stmt);
    }
  }

  // Updates a whole playlist row matched by playlistId, with the same rollback on exception as
  // updateChannel.
  @Override
  public void updatePlaylist(PlayListFile playListFile) {
    __db.beginTransaction();
    try {
      __updateAdapterOfplayListFile.handle(playListFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Unmarks every playlist as the current one
  @Override
  public void clearCurrentPlaylist() {
    // The shared statement is acquired before the transaction and released in the finally block
    // after it ends, as in clearChannels.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCurrentPlaylist.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding 0 to the statement without a WHERE clause sets current to 0 on every row.
      // getCurrentPlaylist reads only the first match. So to end up with exactly one current
      // playlist, call this method first and then updatePlaylist with current set to true.
      _stmt.bindLong(_argIndex, 0);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetCurrentPlaylist.release(_stmt);
    }
  }

  // Returns every playlist row in the order SQLite yields them. An empty table gives an empty
  // list.
  @Override
  public List<PlayListFile> getAllPlaylists() {
    final String _sql = "SELECT * FROM playlists";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("p_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
      final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
      final int _cursorIndexOfFileTag = _cursor.getColumnIndexOrThrow("fileTag");
      final List<PlayListFile> _result = new ArrayList<PlayListFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayListFile _item;
        _item = new PlayListFile();
        _item.playlistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        // getLong keeps the full 64-bit value that was bound at insert.
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrent);
        _item.current = _tmp != 0;
        _item.fileTag = _cursor.getInt(_cursorIndexOfFileTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first playlist whose current column is 1, or null if none is marked. If several
  // rows are marked, the one returned depends on SQLite's row order.
  @Override
  public PlayListFile getCurrentPlaylist() {
    final String _sql = "SELECT * FROM playlists WHERE current =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // 1 is the value the binders write when current is true.
    _statement.bindLong(_argIndex, 1);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("p_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
      final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
      final int _cursorIndexOfFileTag = _cursor.getColumnIndexOrThrow("fileTag");
      final PlayListFile _result;
      if(_cursor.moveToFirst()) {
        _result = new PlayListFile();
        _result.playlistId = _cursor.getInt(_cursorIndexOfPlaylistId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrent);
        _result.current = _tmp != 0;
        _result.fileTag = _cursor.getInt(_cursorIndexOfFileTag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
