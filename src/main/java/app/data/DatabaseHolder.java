package app.data;

import android.app.ActivityManager;
import android.content.Context;

import b.v.e_2;
import b.v.f_2;
import b.v.g_2;
import b.v.h_2;
import b.v.j_2;
import b.x.a.c_2;
import b.x.a.f.d_2;

import dc.com.dumpad.pro.database.core.AbsDatabase;
import dc.com.dumpad.pro.database.core.AbsDatabase_Impl;

import app.data.dao.SchemaCallback;
import app.data.dao.SongDao;
import app.data.dao.SongDaoImpl;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class DatabaseHolder {

    public static DatabaseHolder instance;

    public AbsDatabase database;

    public SongDao songDao;

    /**
     * Builds the database and DAO on first call only; later calls return the same holder and
     * ignore their context. The instance is published before it is fully set up, and there is no
     * locking around the first call.
     */
    public static DatabaseHolder getInstance(Context context) {
        if (instance == null) {
            DatabaseHolder holder = new DatabaseHolder();
            instance = holder;
            Context applicationContext = context.getApplicationContext();
            g_2.c_2 migrationContainer = new g_2.c_2();
            g_2.b_2 writeAheadLogging = g_2.b_2.WRITE_AHEAD_LOGGING;
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor ioExecutor = b.c.a.a.a_2.d;
            d_2 openHelperFactory = new d_2();
            // The journal mode passed here is later compared with WRITE_AHEAD_LOGGING to decide
            // whether the open helper enables write-ahead logging.
            b.v.a_2 configuration = new b.v.a_2(applicationContext, "app_database", openHelperFactory,
                    migrationContainer, null, true,
                    useWAL(applicationContext) ? writeAheadLogging : g_2.b_2.TRUNCATE,
                    ioExecutor, ioExecutor, false, true, false, null, null, null);

            // The generated implementation is looked up by name, next to the abstract database class
            String packageName = AbsDatabase.class.getPackage().getName();
            String canonicalName = AbsDatabase.class.getCanonicalName();
            // The nested class name loses the package prefix and has dots turned into underscores,
            // so an outer class Outer.Db in package p maps to p.Outer_Db_Impl.
            String implName = (!packageName.isEmpty()
                    ? canonicalName.substring(packageName.length() + 1)
                    : canonicalName).replace('.', '_') + "_Impl";
            Object implInstance;
            try {
                implInstance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName)
                        .newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("cannot find implementation for " + AbsDatabase.class.getCanonicalName()
                        + ". " + implName + " does not exist");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor" + AbsDatabase.class.getCanonicalName());
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + AbsDatabase.class.getCanonicalName());
            }
            g_2 roomDatabase = (g_2) implInstance;
            // The two hash strings identify the schema; the first matches the identity hash that
            // SchemaCallback writes to room_master_table, so changing one without the other makes
            // an existing database fail the identity check.
            h_2 openHelperCallback = new h_2(configuration,
                    new SchemaCallback((AbsDatabase_Impl) roomDatabase, 1),
                    "c3668a5e79d0bd1c172f17c6daf81bfd", "6f7711af7c2f13ca21726ef21cb21631");
            Context configContext = configuration.b;
            String configName = configuration.c;
            if (configContext == null) {
                throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
            }
            c_2.b_2 helperConfiguration = new c_2.b_2(configContext, configName, openHelperCallback);
            c_2 openHelper = configuration.a.a(helperConfiguration);
            // The open helper must be set on the database before write-ahead logging is toggled on
            // it just below.
            roomDatabase.c = openHelper;
            if (openHelper instanceof j_2) {
                ((j_2) openHelper).f = configuration;
            }
            boolean walEnabled = configuration.g == writeAheadLogging;
            roomDatabase.c.a(walEnabled);
            roomDatabase.g = configuration.e;
            roomDatabase.b_5 = configuration.h;
            new ArrayDeque<>();
            roomDatabase.e = configuration.f;
            roomDatabase.f = walEnabled;
            if (configuration.j) {
                e_2 invalidationTracker = roomDatabase.d;
                new f_2(configuration.b, configuration.c, invalidationTracker, invalidationTracker.d_4.b_5);
            }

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
