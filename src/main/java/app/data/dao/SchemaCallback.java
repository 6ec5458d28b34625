package app.data.dao;

import android.database.Cursor;

import b.v.h_2;

import dc.com.dumpad.pro.database.core.AbsDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates the song table on first open and checks on later opens that the table on disk matches
 * the expected schema exactly.
 */
public class SchemaCallback extends h_2.a_2 {

    public final AbsDatabase_Impl database;

    public SchemaCallback(AbsDatabase_Impl database, int schema) {
        super(schema);

        this.database = database;
    }

    @Override
    public void a(b.x.a.b_2 writableDb) {
        ((b.x.a.f.a_2) writableDb).a.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` TEXT NOT NULL, `name` TEXT, `orderBy` INTEGER NOT NULL, `author` TEXT, `version` TEXT, `tempo` INTEGER NOT NULL, `price` INTEGER NOT NULL, `icon` TEXT, `imagePreview1` TEXT, `audioPreview1URL` TEXT, `audioPreview1Name` TEXT, `tags` TEXT, `files` TEXT, `beatSchool` TEXT, `videoPreview` TEXT, `videoTutorial` TEXT, `dbType` INTEGER NOT NULL, PRIMARY KEY(`id`, `dbType`))");
        b.x.a.f.a_2 frameworkDb = (b.x.a.f.a_2) writableDb;
        frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; INSERT OR REPLACE keeps a single row there on repeated
        // creation.
        frameworkDb.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3668a5e79d0bd1c172f17c6daf81bfd')");
    }

    @Override
    public h_2.b_2 b(b.x.a.b_2 writableDb) {
        HashMap<String, b.v.m.c_2.a_2> _columnsSong = new HashMap(17);
        // The fourth argument is the column's position in the primary key: id is 1 and dbType is
        // 2, matching PRIMARY KEY(id, dbType); 0 means not part of the key.
        _columnsSong.put("id", new b.v.m.c_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsSong.put("name", new b.v.m.c_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsSong.put("orderBy", new b.v.m.c_2.a_2("orderBy", "INTEGER", true, 0, null, 1));
        _columnsSong.put("author", new b.v.m.c_2.a_2("author", "TEXT", false, 0, null, 1));
        _columnsSong.put("version", new b.v.m.c_2.a_2("version", "TEXT", false, 0, null, 1));
        _columnsSong.put("tempo", new b.v.m.c_2.a_2("tempo", "INTEGER", true, 0, null, 1));
        _columnsSong.put("price", new b.v.m.c_2.a_2("price", "INTEGER", true, 0, null, 1));
        _columnsSong.put("icon", new b.v.m.c_2.a_2("icon", "TEXT", false, 0, null, 1));
        _columnsSong.put("imagePreview1", new b.v.m.c_2.a_2("imagePreview1", "TEXT", false, 0, null, 1));
        _columnsSong.put("audioPreview1URL", new b.v.m.c_2.a_2("audioPreview1URL", "TEXT", false, 0, null, 1));
        _columnsSong.put("audioPreview1Name", new b.v.m.c_2.a_2("audioPreview1Name", "TEXT", false, 0, null, 1));
        _columnsSong.put("tags", new b.v.m.c_2.a_2("tags", "TEXT", false, 0, null, 1));
        _columnsSong.put("files", new b.v.m.c_2.a_2("files", "TEXT", false, 0, null, 1));
        _columnsSong.put("beatSchool", new b.v.m.c_2.a_2("beatSchool", "TEXT", false, 0, null, 1));
        _columnsSong.put("videoPreview", new b.v.m.c_2.a_2("videoPreview", "TEXT", false, 0, null, 1));
        _columnsSong.put("videoTutorial", new b.v.m.c_2.a_2("videoTutorial", "TEXT", false, 0, null, 1));
        _columnsSong.put("dbType", new b.v.m.c_2.a_2("dbType", "INTEGER", true, 2, null, 1));
        HashSet<b.v.m.c_2.b_2> _foreignKeysSong = new HashSet(0);
        HashSet<b.v.m.c_2.d_2> _indicesSong = new HashSet(0);
        b.v.m.c_2 _infoSong = new b.v.m.c_2("song", _columnsSong, _foreignKeysSong, _indicesSong);

        // Read the schema the table currently has
        b.x.a.f.a_2 frameworkDb = (b.x.a.f.a_2) writableDb;
        Cursor columnCursor = frameworkDb.f(new b.x.a.a_2("PRAGMA table_info(`song`)"));
        HashMap<String, b.v.m.c_2.a_2> existingColumns = new HashMap<>();
        try {
            // A table that does not exist yields no columns, so the found schema is empty and
            // compares unequal.
            if (columnCursor.getColumnCount() > 0) {
                int columnNameIndex = columnCursor.getColumnIndex("name");
                int columnTypeIndex = columnCursor.getColumnIndex("type");
                int columnNotNullIndex = columnCursor.getColumnIndex("notnull");
                int columnPkIndex = columnCursor.getColumnIndex("pk");
                int columnDefaultIndex = columnCursor.getColumnIndex("dflt_value");
                while (columnCursor.moveToNext()) {
                    String columnName = columnCursor.getString(columnNameIndex);
                    String columnType = columnCursor.getString(columnTypeIndex);
                    boolean notNull = columnCursor.getInt(columnNotNullIndex) != 0;
                    int primaryKeyPosition = columnCursor.getInt(columnPkIndex);
                    String defaultValue = columnCursor.getString(columnDefaultIndex);
                    existingColumns.put(columnName, new b.v.m.c_2.a_2(columnName, columnType, notNull,
                            primaryKeyPosition, defaultValue, 2));
                }
            }
        } finally {
            columnCursor.close();
        }

        HashSet<b.v.m.c_2.b_2> existingForeignKeys = new HashSet<>();
        Cursor foreignKeyCursor = frameworkDb.f(new b.x.a.a_2("PRAGMA foreign_key_list(`song`)"));
        try {
            int foreignKeyIdIndex = foreignKeyCursor.getColumnIndex("id");
            int foreignKeySeqIndex = foreignKeyCursor.getColumnIndex("seq");
            int foreignKeyTableIndex = foreignKeyCursor.getColumnIndex("table");
            int foreignKeyOnDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
            int foreignKeyOnUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
            // Column pairs for every foreign key are read in one pass, then grouped by key id
            // below.
            List<b.v.m.c_2.c_3> columnMappings = b.v.m.c_2.a(foreignKeyCursor);
            int count = foreignKeyCursor.getCount();
            for (int i = 0; i < count; i++) {
                foreignKeyCursor.moveToPosition(i);
                // Rows with a non-zero seq belong to a key already collected from its first row
                if (foreignKeyCursor.getInt(foreignKeySeqIndex) != 0) {
                    continue;
                }
                int foreignKeyId = foreignKeyCursor.getInt(foreignKeyIdIndex);
                ArrayList<String> fromColumns = new ArrayList<>();
                ArrayList<String> toColumns = new ArrayList<>();
                for (b.v.m.c_2.c_3 mapping : columnMappings) {
                    if (mapping.a == foreignKeyId) {
                        fromColumns.add(mapping.c);
                        toColumns.add(mapping.d);
                    }
                }
                existingForeignKeys.add(new b.v.m.c_2.b_2(foreignKeyCursor.getString(foreignKeyTableIndex),
                        foreignKeyCursor.getString(foreignKeyOnDeleteIndex),
                        foreignKeyCursor.getString(foreignKeyOnUpdateIndex), fromColumns, toColumns));
            }
        } finally {
            foreignKeyCursor.close();
        }

        Cursor indexCursor = frameworkDb.f(new b.x.a.a_2("PRAGMA index_list(`song`)"));
        HashSet<b.v.m.c_2.d_2> existingIndices;
        try {
            int indexNameIndex = indexCursor.getColumnIndex("name");
            int indexOriginIndex = indexCursor.getColumnIndex("origin");
            int indexUniqueIndex = indexCursor.getColumnIndex("unique");
            if (indexNameIndex == -1 || indexOriginIndex == -1 || indexUniqueIndex == -1) {
                existingIndices = null;
            } else {
                existingIndices = new HashSet<>();
                while (indexCursor.moveToNext()) {
                    // Only indices created with CREATE INDEX are compared
                    if (!"c".equals(indexCursor.getString(indexOriginIndex))) {
                        continue;
                    }
                    b.v.m.c_2.d_2 index = b.v.m.c_2.b(frameworkDb, indexCursor.getString(indexNameIndex),
                            indexCursor.getInt(indexUniqueIndex) == 1);
                    if (index == null) {
                        // One index that cannot be read makes the whole index set null, so a
                        // partial set is never compared.
                        existingIndices = null;
                        break;
                    }
                    existingIndices.add(index);
                }
            }
        } finally {
            indexCursor.close();
        }

        b.v.m.c_2 _existingSong = new b.v.m.c_2("song", existingColumns, existingForeignKeys, existingIndices);
        // Comparison covers columns, foreign keys and indices together; the expected side declares
        // no foreign keys or indices.
        if (!_infoSong.equals(_existingSong)) {
            return new h_2.b_2(false, "song(dc.com.dumpad.pro.model.Song).\n"
                    + " Expected:\n" + _infoSong + "\n"
                    + " Found:\n" + _existingSong);
        }

        return new h_2.b_2(true, null);
    }
}
