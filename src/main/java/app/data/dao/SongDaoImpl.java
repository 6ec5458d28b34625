package app.data.dao;

import android.database.Cursor;

import b.v.g_2;
import b.v.i_2;
import b.x.a.f.f_2;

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

    public final g_2 database;

    public final b.v.b_2<SoundKit> insertionAdapter;

    public SongDaoImpl(g_2 database) {
        this.database = database;
        this.insertionAdapter = new b.v.b_2<SoundKit>(database) {
            @Override
            public void a(f_2 stmt, SoundKit value) {
                // Parameter positions 1 to 17 follow the column order of the song table;
                // reordering a column there requires renumbering every bind here.
                if (value.id == null) {
                    stmt.a.bindNull(1);
                } else {
                    stmt.a.bindString(1, value.id);
                }

                if (value.name == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.name);
                }

                // orderBy, tempo, price and dbType are bound as plain numbers because their
                // columns are NOT NULL.
                stmt.a.bindLong(3, value.orderBy);

                if (value.author == null) {
                    stmt.a.bindNull(4);
                } else {
                    stmt.a.bindString(4, value.author);
                }

                if (value.version == null) {
                    stmt.a.bindNull(5);
                } else {
                    stmt.a.bindString(5, value.version);
                }

                stmt.a.bindLong(6, value.tempo);

                stmt.a.bindLong(7, value.price);

                if (value.icon == null) {
                    stmt.a.bindNull(8);
                } else {
                    stmt.a.bindString(8, value.icon);
                }

                if (value.imagePreview1 == null) {
                    stmt.a.bindNull(9);
                } else {
                    stmt.a.bindString(9, value.imagePreview1);
                }

                if (value.audioPreview1URL == null) {
                    stmt.a.bindNull(10);
                } else {
                    stmt.a.bindString(10, value.audioPreview1URL);
                }

                if (value.audioPreview1Name == null) {
                    stmt.a.bindNull(11);
                } else {
                    stmt.a.bindString(11, value.audioPreview1Name);
                }

                List<String> tags = value.tags;
                // Gson turns a null list into the text null, so this branch binds a string even
                // when tags is null.
                String tagsJson = new Gson().toJson(tags);
                if (tagsJson == null) {
                    stmt.a.bindNull(12);
                } else {
                    stmt.a.bindString(12, tagsJson);
                }

                HashMap<Integer, PadSound> files = value.files;
                String filesJson = new Gson().toJson(files);
                if (filesJson == null) {
                    stmt.a.bindNull(13);
                } else {
                    stmt.a.bindString(13, filesJson);
                }

                HashMap<String, List<Lesson2>> beatSchool = value.beatSchool;
                String beatSchoolJson = new Gson().toJson(beatSchool);
                if (beatSchoolJson == null) {
                    stmt.a.bindNull(14);
                } else {
                    stmt.a.bindString(14, beatSchoolJson);
                }

                if (value.videoPreview == null) {
                    stmt.a.bindNull(15);
                } else {
                    stmt.a.bindString(15, value.videoPreview);
                }

                if (value.videoTutorial == null) {
                    stmt.a.bindNull(16);
                } else {
                    stmt.a.bindString(16, value.videoTutorial);
                }

                stmt.a.bindLong(17, value.dbType);
            }
        };
        new AtomicBoolean(false);
    }

    // Inserts every given song in one transaction, so either all rows are written or none are; an
    // empty argument commits nothing.
    public void insertAll(SoundKit... songs) {
        database.b();
        database.a();
        b.x.a.b_2 writableDb = database.c.b();
        database.d.g(writableDb);
        ((b.x.a.f.a_2) writableDb).a.beginTransaction();
        try {
            insertionAdapter.b(songs);
            ((b.x.a.f.a_2) database.c.b()).a.setTransactionSuccessful();
        } finally {
            // Ends the transaction in every case, committing only if it was marked successful.
            database.d();
        }
    }

    // Reads every song whose dbType is 0, in no guaranteed order; an empty table gives an empty
    // list.
    public List<SoundKit> getSongsOfType0() {
        final String sql = "SELECT * FROM song WHERE dbType = 0";
        final i_2 stmt = i_2.g(sql, 0);
        database.b();
        Cursor cursor = b.v.m.b_2.a(database, stmt, false, null);
        try {
            final int columnId = a.a.a.a.a_2.B(cursor, "id");
            final int columnName = a.a.a.a.a_2.B(cursor, "name");
            final int columnOrderBy = a.a.a.a.a_2.B(cursor, "orderBy");
            final int columnAuthor = a.a.a.a.a_2.B(cursor, "author");
            final int columnVersion = a.a.a.a.a_2.B(cursor, "version");
            final int columnTempo = a.a.a.a.a_2.B(cursor, "tempo");
            final int columnPrice = a.a.a.a.a_2.B(cursor, "price");
            final int columnIcon = a.a.a.a.a_2.B(cursor, "icon");
            final int columnImagePreview1 = a.a.a.a.a_2.B(cursor, "imagePreview1");
            final int columnAudioPreview1URL = a.a.a.a.a_2.B(cursor, "audioPreview1URL");
            final int columnAudioPreview1Name = a.a.a.a.a_2.B(cursor, "audioPreview1Name");
            final int columnTags = a.a.a.a.a_2.B(cursor, "tags");
            final int columnFiles = a.a.a.a.a_2.B(cursor, "files");
            final int columnBeatSchool = a.a.a.a.a_2.B(cursor, "beatSchool");
            final int columnVideoPreview = a.a.a.a.a_2.B(cursor, "videoPreview");
            final int columnVideoTutorial = a.a.a.a.a_2.B(cursor, "videoTutorial");
            final int columnDbType = a.a.a.a.a_2.B(cursor, "dbType");
            // Column indices are looked up by name once, before the loop, so the row loop does not
            // repeat the lookups.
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
                // A NULL tags column gives a null string, and Gson then returns null, so tags can
                // be null on the result.
                item.tags = (List<String>) new Gson().fromJson(tagsJsonFromCursor, (new TagListType()).b);
                String filesJsonFromCursor = cursor.getString(columnFiles);
                item.files = (HashMap<Integer, PadSound>) new Gson().fromJson(filesJsonFromCursor, (new FileMapType()).b);
                String beatSchoolJsonFromCursor = cursor.getString(columnBeatSchool);
                item.beatSchool = (HashMap<String, List<Lesson2>>) new Gson().fromJson(beatSchoolJsonFromCursor, (new BeatSchoolType()).b);
                item.videoPreview = cursor.getString(columnVideoPreview);
                item.videoTutorial = cursor.getString(columnVideoTutorial);
                item.dbType = cursor.getInt(columnDbType);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            // The statement is released after the cursor is closed, even when reading a row
            // throws.
            stmt.h();
        }
    }

    // Same as getSongsOfType0 but for rows whose dbType is 1.
    public List<SoundKit> getSongsOfType1() {
        final String sql = "SELECT * FROM song WHERE dbType = 1";
        final i_2 stmt = i_2.g(sql, 0);
        database.b();
        Cursor cursor = b.v.m.b_2.a(database, stmt, false, null);
        try {
            final int columnId = a.a.a.a.a_2.B(cursor, "id");
            final int columnName = a.a.a.a.a_2.B(cursor, "name");
            final int columnOrderBy = a.a.a.a.a_2.B(cursor, "orderBy");
            final int columnAuthor = a.a.a.a.a_2.B(cursor, "author");
            final int columnVersion = a.a.a.a.a_2.B(cursor, "version");
            final int columnTempo = a.a.a.a.a_2.B(cursor, "tempo");
            final int columnPrice = a.a.a.a.a_2.B(cursor, "price");
            final int columnIcon = a.a.a.a.a_2.B(cursor, "icon");
            final int columnImagePreview1 = a.a.a.a.a_2.B(cursor, "imagePreview1");
            final int columnAudioPreview1URL = a.a.a.a.a_2.B(cursor, "audioPreview1URL");
            final int columnAudioPreview1Name = a.a.a.a.a_2.B(cursor, "audioPreview1Name");
            final int columnTags = a.a.a.a.a_2.B(cursor, "tags");
            final int columnFiles = a.a.a.a.a_2.B(cursor, "files");
            final int columnBeatSchool = a.a.a.a.a_2.B(cursor, "beatSchool");
            final int columnVideoPreview = a.a.a.a.a_2.B(cursor, "videoPreview");
            final int columnVideoTutorial = a.a.a.a.a_2.B(cursor, "videoTutorial");
            final int columnDbType = a.a.a.a.a_2.B(cursor, "dbType");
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
                item.tags = (List<String>) new Gson().fromJson(tagsJsonFromCursor, (new TagListType()).b);
                String filesJsonFromCursor = cursor.getString(columnFiles);
                item.files = (HashMap<Integer, PadSound>) new Gson().fromJson(filesJsonFromCursor, (new FileMapType()).b);
                String beatSchoolJsonFromCursor = cursor.getString(columnBeatSchool);
                item.beatSchool = (HashMap<String, List<Lesson2>>) new Gson().fromJson(beatSchoolJsonFromCursor, (new BeatSchoolType()).b);
                item.videoPreview = cursor.getString(columnVideoPreview);
                item.videoTutorial = cursor.getString(columnVideoTutorial);
                item.dbType = cursor.getInt(columnDbType);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            stmt.h();
        }
    }
}
