/*
 * Holds one process-wide Room database named app_database and exposes its SongDAO; the first get
 * call opens it.
 */
package dc.com.dumpad.pro.database;

import android.content.Context;

import androidx.room.Room;

import dc.com.dumpad.pro.database.core.AbsDatabase;
import dc.com.dumpad.pro.database.core.SongDAO;

public class AppDB {

    public static AppDB appDB;

    static public AppDB get(final Context ctx) {
        if (appDB == null) {
            appDB = new AppDB();
            appDB.init(ctx);
        }
        return appDB;
    }

    /**
     * Uses the application context so the singleton holds no activity, and allows main-thread
     * queries so songDAO can be called from the UI thread.
     */
    private void init(final Context ctx) {
        /* ................. Room support ................... */
        db = Room.databaseBuilder(ctx.getApplicationContext(),
                AbsDatabase.class, "app_database").allowMainThreadQueries().build();
        this.songDAO = db.songDAO();
    }

    private AbsDatabase db;
    public SongDAO songDAO;

}
