/*
 * Backs the Room database with a single song table keyed by id and dbType. Room calls
 * createOpenHelper and createInvalidationTracker while building the database. The
 * OpenHelperDelegate then creates the table on first open, checks on each open that the table on
 * disk matches the expected shape, and reports opens and destructive migrations to the registered
 * callbacks. songDAO hands out one shared SongDAO_Impl.
 */
package dc.com.dumpad.pro.database.core;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.SongDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AbsDatabase_Impl extends AbsDatabase {
  public volatile SongDAO _songDAO;
  // the other DAO over the same table, created by app.data.DatabaseHolder
  public volatile SongDao songDao;

  // created lazily on first use
  @Override
  public SongDAO songDAO() {
    // The volatile read lets callers skip the lock once the DAO exists; the second null check
    // inside synchronized keeps two threads from each building one.
    if (_songDAO != null) {
      return _songDAO;
    } else {
      synchronized(this) {
        if(_songDAO == null) {
          _songDAO = new SongDAO_Impl(this);
        }
        return _songDAO;
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 and the first hash are checked against the room_master_table row that
    // createAllTables writes, so the hash here and the one inserted there must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 1), "c3668a5e79d0bd1c172f17c6daf81bfd", "6f7711af7c2f13ca21726ef21cb21631");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder's configuration, so the open helper implementation
    // is chosen there.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views; only song is watched, so observers are notified on
    // writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "song");
  }

  @Override
  public void clearAllTables() {
    // Checks the calling thread before the writable database is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `song`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the full checkpoint moves the WAL contents into the main
      // file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped if an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  public static class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    protected OpenHelperDelegate(final AbsDatabase_Impl impl, final int version) {
      super(version);
      this.this$0 = impl;
    }

    public void createAllTables(SupportSQLiteDatabase _db) {
      // The composite key allows one id to appear once per dbType, e.g. id "a" with dbType 1 and
      // id "a" with dbType 2 are separate rows.
      _db.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` TEXT NOT NULL, `name` TEXT, `orderBy` INTEGER NOT NULL, `author` TEXT, `version` TEXT, `tempo` INTEGER NOT NULL, `price` INTEGER NOT NULL, `icon` TEXT, `imagePreview1` TEXT, `audioPreview1URL` TEXT, `audioPreview1Name` TEXT, `tags` TEXT, `files` TEXT, `beatSchool` TEXT, `videoPreview` TEXT, `videoTutorial` TEXT, `dbType` INTEGER NOT NULL, PRIMARY KEY(`id`, `dbType`))");
      _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3668a5e79d0bd1c172f17c6daf81bfd')");
    }

    public void dropAllTables(SupportSQLiteDatabase _db) {
      _db.execSQL("DROP TABLE IF EXISTS `song`");
      // Runs when Room discards the schema instead of migrating; each callback is told the data
      // was dropped.
      if (this.this$0.mCallbacks != null) {
        for (int _i = 0, _size = this.this$0.mCallbacks.size(); _i < _size; _i++) {
          this.this$0.mCallbacks.get(_i).onDestructiveMigration(_db);
        }
      }
    }

    protected void onCreate(SupportSQLiteDatabase _db) {
      if (this.this$0.mCallbacks != null) {
        for (int _i = 0, _size = this.this$0.mCallbacks.size(); _i < _size; _i++) {
          this.this$0.mCallbacks.get(_i).onCreate(_db);
        }
      }
    }

    public void onOpen(SupportSQLiteDatabase _db) {
      // The database and invalidation tracker are set up before callbacks run, so a callback's
      // queries see an initialized database.
      this.this$0.mDatabase = _db;
      this.this$0.internalInitInvalidationTracker(_db);
      if (this.this$0.mCallbacks != null) {
        for (int _i = 0, _size = this.this$0.mCallbacks.size(); _i < _size; _i++) {
          this.this$0.mCallbacks.get(_i).onOpen(_db);
        }
      }
    }

    public void onPreMigrate(SupportSQLiteDatabase _db) {
      DBUtil.dropFtsSyncTriggers(_db);
    }

    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
      final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(17);
      // Arguments are name, SQL type, not-null flag, primary-key position (0 for none), default
      // and origin; id is key column 1 and dbType, below, is key column 2.
      _columnsSong.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("tempo", new TableInfo.Column("tempo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("imagePreview1", new TableInfo.Column("imagePreview1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("audioPreview1URL", new TableInfo.Column("audioPreview1URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("audioPreview1Name", new TableInfo.Column("audioPreview1Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("files", new TableInfo.Column("files", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("beatSchool", new TableInfo.Column("beatSchool", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("videoPreview", new TableInfo.Column("videoPreview", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("videoTutorial", new TableInfo.Column("videoTutorial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
      _columnsSong.put("dbType", new TableInfo.Column("dbType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
      final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
      final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
      final TableInfo _infoSong = new TableInfo("song", _columnsSong, _foreignKeysSong, _indicesSong);
      final TableInfo _existingSong = TableInfo.read(_db, "song");
      // Any difference in columns, types, nullability or key order fails validation, and
      // RoomOpenHelper then refuses to open the database; the message lists the expected and found
      // tables.
      if (! _infoSong.equals(_existingSong)) {
        return new RoomOpenHelper.ValidationResult(false, "song(dc.com.dumpad.pro.model.Song).\n"
                + " Expected:\n" + _infoSong + "\n"
                + " Found:\n" + _existingSong);
      }
      return new RoomOpenHelper.ValidationResult(true, null);
    }

    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    /**
     * The database this delegate acts on; used for its callbacks list, mDatabase and invalidation
     * tracker.
     */
    final AbsDatabase_Impl this$0;
  }
}
