/*
 * Maps Song objects to and from rows of the song table through a RoomDatabase. Writes go through
 * two adapters built once in the constructor: one binds all seventeen columns for an
 * insert-or-replace, and the other binds only id and dbType for a delete. insertAll and delete
 * each wrap their adapter call in a transaction. Reads run a SQL query, look up each column index
 * once by name, then copy every row field by field into a new Song, turning the tags, files and
 * beatSchool text columns back into objects with Converters. The three read methods share this row
 * mapping and differ only in their filter and in returning a list or a single Song.
 */
package dc.com.dumpad.pro.database.core;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.model.conveters.Converters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SongDAO_Impl implements SongDAO {
  // Database that every statement and transaction runs against; both adapters are tied to it in
  // the constructor, so all writes and reads share its connection and transaction state.
  private final RoomDatabase __db;

  // Built once and reused by every insertAll call; its SQL comes from createQuery and its values
  // from bind.
  private final EntityInsertionAdapter<Song> __insertionAdapterOfSong;

  // Removes rows by the pair of id and dbType, so a Song is only deleted from rows that carry the
  // same dbType value as the object passed in.
  private final EntityDeletionOrUpdateAdapter<Song> __deletionAdapterOfSong;

  public SongDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    __insertionAdapterOfSong = new EntityInsertionAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes on a unique key overwrite the old one instead
        // of failing. The column order here fixes the 1-based positions that bind uses, so adding
        // or moving a column means renumbering every bind call below.
        return "INSERT OR REPLACE INTO `song` (`id`,`name`,`orderBy`,`author`,`version`,`tempo`,`price`,`icon`,`imagePreview1`,`audioPreview1URL`,`audioPreview1Name`,`tags`,`files`,`beatSchool`,`videoPreview`,`videoTutorial`,`dbType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        // Each nullable text field binds SQL NULL explicitly rather than passing null to
        // bindString, and the index must match the column's place in createQuery.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // orderBy, tempo, price and dbType are bound with bindLong and no null check, so they are
        // always stored as whole numbers, never as NULL.
        stmt.bindLong(3, value.orderBy);
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        if (value.version == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.version);
        }
        stmt.bindLong(6, value.tempo);
        stmt.bindLong(7, value.price);
        if (value.icon == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.icon);
        }
        if (value.imagePreview1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.imagePreview1);
        }
        if (value.audioPreview1URL == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.audioPreview1URL);
        }
        if (value.audioPreview1Name == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.audioPreview1Name);
        }
        // The three collection fields become text through Converters before binding, and a null
        // converter result is stored as NULL. Reads apply the matching restore method, so each
        // save and restore pair must stay in step or stored rows will not round-trip.
        final String _tmp;
        _tmp = Converters.saveList(value.tags);
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.saveMapPad(value.files);
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.saveMapLesson(value.beatSchool);
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        if (value.videoPreview == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.videoPreview);
        }
        if (value.videoTutorial == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.videoTutorial);
        }
        // dbType is also half of the delete key, so the value bound here decides which delete call
        // can later remove this row.
        stmt.bindLong(17, value.dbType);
      }
    };
    // Only id and dbType take part in matching; every other field of the passed Song is ignored by
    // the delete.
    __deletionAdapterOfSong = new EntityDeletionOrUpdateAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        // Both placeholders must match for a row to be removed; for example, deleting a Song with
        // id a and dbType 1 leaves a row with id a and dbType 0 in place.
        return "DELETE FROM `song` WHERE `id` = ? AND `dbType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.dbType);
      }
    };
  }

  @Override
  public void insertAll(final Song... songs) {
    // The check runs before the transaction begins, so this blocking call fails at once instead of
    // starting work inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All songs go in under one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row from this call, so the table never holds
    // half a batch. An empty array commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSong.insert(songs);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed; without the success
      // flag set it rolls back instead of committing.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Song song) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds id and dbType and runs the DELETE; a Song with no matching row changes
      // nothing.
      __deletionAdapterOfSong.handle(song);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Song> getAllFav() {
    // Returns only rows whose dbType is 0. There is no ORDER BY, so list order is whatever SQLite
    // returns and is not sorted by the orderBy column.
    final String _sql = "SELECT * FROM song WHERE dbType = 0";
    // The second argument is the number of placeholders, here zero; the statement must be released
    // after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory before returning, and null means no
    // cancellation signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop instead of per row; getColumnIndexOrThrow throws
      // if a column is missing from the result, so a table lacking one of these columns fails here
      // rather than yielding partly filled Songs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfImagePreview1 = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePreview1");
      final int _cursorIndexOfAudioPreview1URL = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreview1URL");
      final int _cursorIndexOfAudioPreview1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreview1Name");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfBeatSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "beatSchool");
      final int _cursorIndexOfVideoPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPreview");
      final int _cursorIndexOfVideoTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTutorial");
      final int _cursorIndexOfDbType = CursorUtil.getColumnIndexOrThrow(_cursor, "dbType");
      // The list is sized from the row count; with no matching rows the method returns an empty
      // list, never null.
      final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Song _item;
        _item = new Song();
        // getString returns null for a NULL column, so text fields stored as NULL by bind come
        // back as null.
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.orderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        _item.version = _cursor.getString(_cursorIndexOfVersion);
        _item.tempo = _cursor.getInt(_cursorIndexOfTempo);
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.icon = _cursor.getString(_cursorIndexOfIcon);
        _item.imagePreview1 = _cursor.getString(_cursorIndexOfImagePreview1);
        _item.audioPreview1URL = _cursor.getString(_cursorIndexOfAudioPreview1URL);
        _item.audioPreview1Name = _cursor.getString(_cursorIndexOfAudioPreview1Name);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        // restoreList is handed null when the tags column is NULL; what it yields then is decided
        // by Converters, not here.
        _item.tags = Converters.restoreList(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFiles);
        _item.files = Converters.restoreMapPad(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBeatSchool);
        _item.beatSchool = Converters.restoreMapLesson(_tmp_2);
        _item.videoPreview = _cursor.getString(_cursorIndexOfVideoPreview);
        _item.videoTutorial = _cursor.getString(_cursorIndexOfVideoTutorial);
        _item.dbType = _cursor.getInt(_cursorIndexOfDbType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on normal return and on exception
      // alike, so neither is leaked when a converter or column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Song> getAllHistory() {
    // Same query shape and row mapping as getAllFav, with only the dbType filter changed to 1; any
    // column added to the table has to be read in all three read methods.
    final String _sql = "SELECT * FROM song WHERE dbType = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfImagePreview1 = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePreview1");
      final int _cursorIndexOfAudioPreview1URL = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreview1URL");
      final int _cursorIndexOfAudioPreview1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreview1Name");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfBeatSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "beatSchool");
      final int _cursorIndexOfVideoPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPreview");
      final int _cursorIndexOfVideoTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTutorial");
      final int _cursorIndexOfDbType = CursorUtil.getColumnIndexOrThrow(_cursor, "dbType");
      // Sized from the row count, so no matching rows gives an empty list rather than null.
      final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Song _item;
        _item = new Song();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.orderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        _item.version = _cursor.getString(_cursorIndexOfVersion);
        _item.tempo = _cursor.getInt(_cursorIndexOfTempo);
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        _item.icon = _cursor.getString(_cursorIndexOfIcon);
        _item.imagePreview1 = _cursor.getString(_cursorIndexOfImagePreview1);
        _item.audioPreview1URL = _cursor.getString(_cursorIndexOfAudioPreview1URL);
        _item.audioPreview1Name = _cursor.getString(_cursorIndexOfAudioPreview1Name);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        _item.tags = Converters.restoreList(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFiles);
        _item.files = Converters.restoreMapPad(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBeatSchool);
        _item.beatSchool = Converters.restoreMapLesson(_tmp_2);
        _item.videoPreview = _cursor.getString(_cursorIndexOfVideoPreview);
        _item.videoTutorial = _cursor.getString(_cursorIndexOfVideoTutorial);
        _item.dbType = _cursor.getInt(_cursorIndexOfDbType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Song findByID(final int id, final int db_type) {
    // LIMIT 1 stops after the first matching row, so at most one Song is built even if several
    // rows match the filter.
    final String _sql = "SELECT * FROM song WHERE id LIKE ? AND dbType LIKE ? LIMIT 1";
    // Two placeholders are declared here and both must be bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder indexes are 1-based: id fills the first question mark and db_type the second,
    // both bound as numbers.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, db_type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfImagePreview1 = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePreview1");
      final int _cursorIndexOfAudioPreview1URL = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreview1URL");
      final int _cursorIndexOfAudioPreview1Name = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPreview1Name");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "files");
      final int _cursorIndexOfBeatSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "beatSchool");
      final int _cursorIndexOfVideoPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPreview");
      final int _cursorIndexOfVideoTutorial = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTutorial");
      final int _cursorIndexOfDbType = CursorUtil.getColumnIndexOrThrow(_cursor, "dbType");
      final Song _result;
      // moveToFirst is false when nothing matched, and the method then returns null, so callers
      // must check the result before using it.
      if(_cursor.moveToFirst()) {
        _result = new Song();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.orderBy = _cursor.getInt(_cursorIndexOfOrderBy);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        _result.version = _cursor.getString(_cursorIndexOfVersion);
        _result.tempo = _cursor.getInt(_cursorIndexOfTempo);
        _result.price = _cursor.getInt(_cursorIndexOfPrice);
        _result.icon = _cursor.getString(_cursorIndexOfIcon);
        _result.imagePreview1 = _cursor.getString(_cursorIndexOfImagePreview1);
        _result.audioPreview1URL = _cursor.getString(_cursorIndexOfAudioPreview1URL);
        _result.audioPreview1Name = _cursor.getString(_cursorIndexOfAudioPreview1Name);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        // As in the list reads, a NULL tags column reaches restoreList as null.
        _result.tags = Converters.restoreList(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFiles);
        _result.files = Converters.restoreMapPad(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfBeatSchool);
        _result.beatSchool = Converters.restoreMapLesson(_tmp_2);
        _result.videoPreview = _cursor.getString(_cursorIndexOfVideoPreview);
        _result.videoTutorial = _cursor.getString(_cursorIndexOfVideoTutorial);
        _result.dbType = _cursor.getInt(_cursorIndexOfDbType);
      } else {
        _result = null;
      }
      // Holds either the one mapped Song or null; the finally block still runs before it is
      // returned.
      return _result;
    } finally {
      // Cleanup happens whether a Song was found or not, and also if mapping throws part way
      // through the row.
      _cursor.close();
      _statement.release();
    }
  }
}
