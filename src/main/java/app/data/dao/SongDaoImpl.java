/*
 * Stores and reads song rows as SoundKit objects. insertAll writes any number of kits in one
 * transaction through an INSERT OR REPLACE whose 17 placeholders bind fills in table column order.
 * The list, map and map-of-lists fields are stored as Gson JSON text. The two read methods run a
 * fixed SELECT filtered on dbType 0 or 1 and rebuild each row into a new SoundKit, parsing the
 * JSON columns back with the Type objects from the converter classes. Rows written with any other
 * dbType are stored, but neither read method returns them.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.converter.BeatSchoolType;
import app.model.converter.FileMapType;
import app.model.converter.TagListType;
import app.model2.Lesson2;
import app.model2.PadSound;
import app.model2.SoundKit;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked"})
public final class SongDaoImpl implements SongDao {

    // Shared by the insertion adapter and both queries, so every operation here runs against this
    // one database.
    public final RoomDatabase database;

    // Holds the statement text from createQuery and the binding rules from bind; insertAll uses it
    // for every kit passed in.
    public final EntityInsertionAdapter<SoundKit> insertionAdapter;

    public SongDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SoundKit>(database) {
            @Override
            public String createQuery() {
                // Because the key is (id, dbType), a kit with id "a" and dbType 0 replaces only
                // the earlier "a"/0 row. A kit with id "a" and dbType 1 becomes a second row.
                return "INSERT OR REPLACE INTO `song` (`id`,`name`,`orderBy`,`author`,`version`,`tempo`,`price`,`icon`,`imagePreview1`,`audioPreview1URL`,`audioPreview1Name`,`tags`,`files`,`beatSchool`,`videoPreview`,`videoTutorial`,`dbType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SoundKit value) {
                // id is NOT NULL in the table, so a kit with a null id binds NULL here and the
                // insert fails with a constraint error.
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

                // Primitive int fields bind as longs and can never be null, which suits the NOT
                // NULL INTEGER columns orderBy, tempo and price.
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

                List<String> tags = value.tags;
                // Gson turns a null list into the text null rather than a Java null, so such a kit
                // stores that text; reading it back with fromJson gives null again.
                String tagsJson = new Gson().toJson(tags);
                if (tagsJson == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, tagsJson);
                }

                HashMap<Integer, PadSound> files = value.files;
                // Gson writes the Integer map keys as JSON object names, for example {"3":{...}}.
                String filesJson = new Gson().toJson(files);
                if (filesJson == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, filesJson);
                }

                HashMap<String, List<Lesson2>> beatSchool = value.beatSchool;
                String beatSchoolJson = new Gson().toJson(beatSchool);
                if (beatSchoolJson == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, beatSchoolJson);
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

                // dbType is the second key column and the value the read methods filter on; only
                // rows with 0 or 1 are ever read back.
                stmt.bindLong(17, value.dbType);
            }
        };
        new AtomicBoolean(false);
    }

    public void insertAll(SoundKit... songs) {
        // Room's guard against running this blocking call inside a coroutine-based transaction. It
        // comes before beginTransaction, so nothing is left open if it throws.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All kits go in as one transaction. If any row throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row from this call. Calling with no
            // arguments commits an empty transaction.
            insertionAdapter.insert(songs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public List<SoundKit> getSongsOfType0() {
        final String sql = "SELECT * FROM song WHERE dbType = 0";
        // The query has no bound arguments, hence the count of 0. The acquired object comes from
        // Room's pool and must be released in the finally block.
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        // The false argument asks for no copy of the cursor, and the null means there is no
        // cancellation signal.
        Cursor cursor = DBUtil.query(database, stmt, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so a missing column
            // throws here instead of reading the wrong data.
            final int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int columnName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnOrderBy = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
            final int columnAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int columnVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int columnTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
            final int columnPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            final int columnIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int columnImagePreview1 = CursorUtil.getColumnIndexOrThrow(cursor, "imagePreview1");
            final int columnAudioPreview1URL = CursorUtil.getColumnIndexOrThrow(cursor, "audioPreview1URL");
            final int columnAudioPreview1Name = CursorUtil.getColumnIndexOrThrow(cursor, "audioPreview1Name");
            final int columnTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnFiles = CursorUtil.getColumnIndexOrThrow(cursor, "files");
            final int columnBeatSchool = CursorUtil.getColumnIndexOrThrow(cursor, "beatSchool");
            final int columnVideoPreview = CursorUtil.getColumnIndexOrThrow(cursor, "videoPreview");
            final int columnVideoTutorial = CursorUtil.getColumnIndexOrThrow(cursor, "videoTutorial");
            final int columnDbType = CursorUtil.getColumnIndexOrThrow(cursor, "dbType");
            // The row count only sizes the list; an empty result set gives an empty list, never
            // null.
            final List<SoundKit> result = new ArrayList<SoundKit>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one,
            // and the loop ends when it returns false after the last row.
            while (cursor.moveToNext()) {
                final SoundKit item = new SoundKit();
                item.id = cursor.getString(columnId);
                item.name = cursor.getString(columnName);
                item.orderBy = cursor.getInt(columnOrderBy);
                item.author = cursor.getString(columnAuthor);
                item.version = cursor.getString(columnVersion);
                item.tempo = cursor.getInt(columnTempo);
                item.price = cursor.getInt(columnPrice);
                item.icon = cursor.getString(columnIcon);
                item.imagePreview1 = cursor.getString(columnImagePreview1);
                item.audioPreview1URL = cursor.getString(columnAudioPreview1URL);
                item.audioPreview1Name = cursor.getString(columnAudioPreview1Name);
                String tagsJsonFromCursor = cursor.getString(columnTags);
                // A NULL or text-null tags column parses to a null list, so callers may get kits
                // whose tags, files or beatSchool are null.
                item.tags = new Gson().fromJson(tagsJsonFromCursor, new TagListType().getType());
                String filesJsonFromCursor = cursor.getString(columnFiles);
                item.files = new Gson().fromJson(filesJsonFromCursor, new FileMapType().getType());
                String beatSchoolJsonFromCursor = cursor.getString(columnBeatSchool);
                item.beatSchool = new Gson().fromJson(beatSchoolJsonFromCursor, new BeatSchoolType().getType());
                item.videoPreview = cursor.getString(columnVideoPreview);
                item.videoTutorial = cursor.getString(columnVideoTutorial);
                // dbType is read back from the row even though the WHERE clause fixes it at 0
                // here.
                item.dbType = cursor.getInt(columnDbType);
                result.add(item);
            }
            return result;
        } finally {
            // Closing the cursor and then releasing the query happens on success and on any
            // exception, including a bad JSON value thrown by fromJson.
            cursor.close();
            stmt.release();
        }
    }

    public List<SoundKit> getSongsOfType1() {
        // Same row mapping as getSongsOfType0, differing only in the dbType value in the filter. A
        // change to the column list must be made in both methods and in bind.
        final String sql = "SELECT * FROM song WHERE dbType = 1";
        final RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, stmt, false, null);
        try {
            final int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int columnName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int columnOrderBy = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
            final int columnAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int columnVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int columnTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
            final int columnPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            final int columnIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int columnImagePreview1 = CursorUtil.getColumnIndexOrThrow(cursor, "imagePreview1");
            final int columnAudioPreview1URL = CursorUtil.getColumnIndexOrThrow(cursor, "audioPreview1URL");
            final int columnAudioPreview1Name = CursorUtil.getColumnIndexOrThrow(cursor, "audioPreview1Name");
            final int columnTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnFiles = CursorUtil.getColumnIndexOrThrow(cursor, "files");
            final int columnBeatSchool = CursorUtil.getColumnIndexOrThrow(cursor, "beatSchool");
            final int columnVideoPreview = CursorUtil.getColumnIndexOrThrow(cursor, "videoPreview");
            final int columnVideoTutorial = CursorUtil.getColumnIndexOrThrow(cursor, "videoTutorial");
            final int columnDbType = CursorUtil.getColumnIndexOrThrow(cursor, "dbType");
            final List<SoundKit> result = new ArrayList<SoundKit>(cursor.getCount());
            while (cursor.moveToNext()) {
                final SoundKit item = new SoundKit();
                item.id = cursor.getString(columnId);
                item.name = cursor.getString(columnName);
                item.orderBy = cursor.getInt(columnOrderBy);
                item.author = cursor.getString(columnAuthor);
                item.version = cursor.getString(columnVersion);
                item.tempo = cursor.getInt(columnTempo);
                item.price = cursor.getInt(columnPrice);
                item.icon = cursor.getString(columnIcon);
                item.imagePreview1 = cursor.getString(columnImagePreview1);
                item.audioPreview1URL = cursor.getString(columnAudioPreview1URL);
                item.audioPreview1Name = cursor.getString(columnAudioPreview1Name);
                String tagsJsonFromCursor = cursor.getString(columnTags);
                item.tags = new Gson().fromJson(tagsJsonFromCursor, new TagListType().getType());
                String filesJsonFromCursor = cursor.getString(columnFiles);
                item.files = new Gson().fromJson(filesJsonFromCursor, new FileMapType().getType());
                String beatSchoolJsonFromCursor = cursor.getString(columnBeatSchool);
                item.beatSchool = new Gson().fromJson(beatSchoolJsonFromCursor, new BeatSchoolType().getType());
                item.videoPreview = cursor.getString(columnVideoPreview);
                item.videoTutorial = cursor.getString(columnVideoTutorial);
                item.dbType = cursor.getInt(columnDbType);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            stmt.release();
        }
    }
}
