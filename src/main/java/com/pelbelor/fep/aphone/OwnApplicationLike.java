/*
 * Holds the process-wide context, database handle and user behind static getters, all of which
 * read one instance. OwnApplication must have called onCreate before any getter runs: until then
 * instance is null and every static call throws NullPointerException. The database is opened on
 * first use and kept for the life of the process, and each helper in db reaches it only through
 * getDatabase.
 */
package com.pelbelor.fep.aphone;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelbelor.fep.aphone.entity.UserEntity;

/**
 * The app-wide state, started by the app's Application, OwnApplication. It is no Application
 * itself: its static getUserId() would clash with the framework's ContextWrapper.getUserId().
 * Sign-in is not part of this code: whoever signs the user in hands the user over through
 * setUserInfo, and until then there is no user.
 */
public class OwnApplicationLike {
    /**
     * Set by onCreate; a later onCreate replaces it, so the state of the newest object is what the
     * getters see.
     */
    private static OwnApplicationLike instance;

    private final Application application;
    private UserEntity userInfo;
    private SQLiteDatabase database;

    public OwnApplicationLike(Application application) {
        this.application = application;
    }

    public void onCreate() {
        instance = this;
    }

    public static Context getOauthApplicationContext() {
        return instance.application.getApplicationContext();
    }

    /**
     * The app's one SQLite database, opened on first use.
     */
    public static SQLiteDatabase getDatabase() {
        // MODE_PRIVATE keeps book.db to this app; the handle is kept and not closed here, and
        // BaseDbHelper compares against it to know when to create its table.
        if(instance.database == null)
            instance.database = getOauthApplicationContext().openOrCreateDatabase("book.db", Context.MODE_PRIVATE, null);
        return instance.database;
    }

    public static UserEntity getUserInfo() {
        return instance.userInfo;
    }

    public static void setUserInfo(UserEntity userInfo) {
        instance.userInfo = userInfo;
    }

    /**
     * With no user set, getUserInfo returns null and this throws NullPointerException; user_id is
     * a long, unlike the int ids of the entities.
     */
    public static long getUserId() {
        return getUserInfo().user_id;
    }
}
