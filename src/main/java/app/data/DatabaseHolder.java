package app.data;

import android.app.ActivityManager;
import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dc.com.dumpad.pro.database.core.AbsDatabase;
import dc.com.dumpad.pro.database.core.AbsDatabase_Impl;

import app.data.dao.SongDao;
import app.data.dao.SongDaoImpl;

public class DatabaseHolder {

    public static DatabaseHolder instance;

    public AbsDatabase database;

    public SongDao songDao;

    /**
     * Builds the database and DAO on first call only; later calls return the same holder and
     * ignore their context. The calls are locked, so no caller gets the instance before it is set
     * up.
     */
    public static synchronized DatabaseHolder getInstance(Context context) {
        if (instance == null) {
            DatabaseHolder holder = new DatabaseHolder();
            instance = holder;
            Context applicationContext = context.getApplicationContext();
            RoomDatabase.JournalMode writeAheadLogging = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            // The generated implementation is looked up by name, next to the abstract database class
            RoomDatabase roomDatabase = Room.databaseBuilder(applicationContext, AbsDatabase.class, "app_database")
                    .allowMainThreadQueries()
                    // The journal mode passed here is later compared with WRITE_AHEAD_LOGGING to decide
                    // whether the open helper enables write-ahead logging.
                    .setJournalMode(useWAL(applicationContext) ? writeAheadLogging : RoomDatabase.JournalMode.TRUNCATE)
                    .build();

            // The same object is stored as the holder's database and used to create the DAO.
            AbsDatabase_Impl databaseImpl = (AbsDatabase_Impl) (holder.database = (AbsDatabase) roomDatabase);
            SongDao dao;
            if (databaseImpl.songDao != null) {
                dao = databaseImpl.songDao;
            } else {
                // Double-checked creation so that only one SongDaoImpl is ever stored on a
                // database instance, even if another thread reaches this point too.
                synchronized (databaseImpl) {
                    if (databaseImpl.songDao == null) {
                        databaseImpl.songDao = new SongDaoImpl(databaseImpl);
                    }
                    dao = databaseImpl.songDao;
                }
            }
            holder.songDao = dao;
        }

        return instance;
    }

    // Write-ahead logging is used unless the device is low on RAM
    private static boolean useWAL(Context context) {
        // A missing ActivityManager counts as not low on RAM being unknown, so truncate journaling
        // is chosen.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        return am != null && !am.isLowRamDevice();
    }
}
