/*
 * Creates the app's database at startup: "clean.db" at schema version 1 gets the white-list and
 * app-lock tables when the file is first created, and its writable handle backs the shared
 * DaoSession.instance.
 */
package app.services;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import dao.gen.AppLockDao;
import dao.gen.WhiteDao;
import data.db.DaoSession;

/**
 * Opens the app's database and the session the white list and app lock read through.
 */
public class AppServices {

    public static void init(Context context) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context, "clean.db", 1) {
            @Override
            public void onCreate(Database db) {
                WhiteDao.createTable(db, true);
                AppLockDao.createTable(db, true);
            }
        };
        // init must run before anything reads DaoSession.instance; a second call replaces it with
        // a new session.
        DaoSession.instance = new DaoSession(helper.getWritableDb());
    }
}
