/*
 * Builds the greenDAO session over one database. It creates the white-list and app-lock DAOs from
 * their own DaoConfig and registers each under its entity class.
 */
package data.db;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import app.model.AppLockRecord;
import app.model.WhiteEntry;
import dao.gen.AppLockDao;
import dao.gen.WhiteDao;

/**
 * The one session over the app's database, holding the white-list and app-lock DAOs.
 * AppServices.init opens it; getInstance is null until then.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Public and assignable from anywhere: getInstance returns whatever was last stored here, and
     * the constructor never stores itself.
     */
    public static DaoSession instance;

    private final WhiteDao whiteDao;
    private final AppLockDao appLockDao;

    public DaoSession(Database db) {
        super(db);
        whiteDao = new WhiteDao(new DaoConfig(db, WhiteDao.class), this);
        appLockDao = new AppLockDao(new DaoConfig(db, AppLockDao.class), this);
        // Registering maps each entity class to its DAO, which the session's inherited generic
        // calls such as insert and load look up.
        registerDao(WhiteEntry.class, whiteDao);
        registerDao(AppLockRecord.class, appLockDao);
    }

    public static DaoSession getInstance() {
        return instance;
    }

    public WhiteDao getWhiteDao() {
        return whiteDao;
    }

    public AppLockDao getAppLockDao() {
        return appLockDao;
    }
}
