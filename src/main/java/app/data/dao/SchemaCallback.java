/*
 * Creates the song table and checks its shape when the database opens, acting as the open-helper
 * delegate for the generated database. createAllTables writes the table and the master table row.
 * onValidateSchema rebuilds the expected table description column by column and compares it with
 * the one SQLite reports. On any difference it returns a failed result that carries both
 * descriptions. The two methods must agree, so a column added to one and not the other makes
 * validation fail.
 */
package app.data.dao;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dc.com.dumpad.pro.database.core.AbsDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class SchemaCallback extends AbsDatabase_Impl.OpenHelperDelegate {

    public final AbsDatabase_Impl database;

    public SchemaCallback(AbsDatabase_Impl database, int schema) {
        super(database, schema);

        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase writableDb) {
        // IF NOT EXISTS lets this run against a file that already has the table without raising an
        // error. The primary key spans id and dbType, so the same id may appear once per dbType.
        writableDb.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` TEXT NOT NULL, `name` TEXT, `orderBy` INTEGER NOT NULL, `author` TEXT, `version` TEXT, `tempo` INTEGER NOT NULL, `price` INTEGER NOT NULL, `icon` TEXT, `imagePreview1` TEXT, `audioPreview1URL` TEXT, `audioPreview1Name` TEXT, `tags` TEXT, `files` TEXT, `beatSchool` TEXT, `videoPreview` TEXT, `videoTutorial` TEXT, `dbType` INTEGER NOT NULL, PRIMARY KEY(`id`, `dbType`))");
        writableDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one master row for this id and overwrites any identity string
        // stored there before.
        writableDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3668a5e79d0bd1c172f17c6daf81bfd')");
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase writableDb) {
        HashMap<String, TableInfo.Column> _columnsSong = new HashMap(17);
        // The fourth argument is the column's position in the primary key: 1 for id, 2 for dbType
        // and 0 for columns outside it, matching PRIMARY KEY(`id`, `dbType`) in createAllTables.
        _columnsSong.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSong.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSong.put("orderBy", new TableInfo.Column("orderBy", "INTEGER", true, 0, null, 1));
        _columnsSong.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsSong.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        _columnsSong.put("tempo", new TableInfo.Column("tempo", "INTEGER", true, 0, null, 1));
        _columnsSong.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, 1));
        _columnsSong.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsSong.put("imagePreview1", new TableInfo.Column("imagePreview1", "TEXT", false, 0, null, 1));
        _columnsSong.put("audioPreview1URL", new TableInfo.Column("audioPreview1URL", "TEXT", false, 0, null, 1));
        _columnsSong.put("audioPreview1Name", new TableInfo.Column("audioPreview1Name", "TEXT", false, 0, null, 1));
        _columnsSong.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsSong.put("files", new TableInfo.Column("files", "TEXT", false, 0, null, 1));
        _columnsSong.put("beatSchool", new TableInfo.Column("beatSchool", "TEXT", false, 0, null, 1));
        _columnsSong.put("videoPreview", new TableInfo.Column("videoPreview", "TEXT", false, 0, null, 1));
        _columnsSong.put("videoTutorial", new TableInfo.Column("videoTutorial", "TEXT", false, 0, null, 1));
        _columnsSong.put("dbType", new TableInfo.Column("dbType", "INTEGER", true, 2, null, 1));
        // These empty sets mean the expected table has no foreign keys and no indices.
        HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet(0);
        HashSet<TableInfo.Index> _indicesSong = new HashSet(0);
        TableInfo _infoSong = new TableInfo("song", _columnsSong, _foreignKeysSong, _indicesSong);

        // Read the schema the table currently has
        TableInfo _existingSong = TableInfo.read(writableDb, "song");
        // The comparison covers the table name, columns and key sets. For example, a table missing
        // the videoTutorial column, or one with tempo declared nullable, gives false here.
        if (!_infoSong.equals(_existingSong)) {
            return new RoomOpenHelper.ValidationResult(false, "song(dc.com.dumpad.pro.model.Song).\n"
                    + " Expected:\n" + _infoSong + "\n"
                    + " Found:\n" + _existingSong);
        }

        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
