package dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.AppLockRecord;

import data.db.DaoSession;

import r.a.a.a;
import r.a.a.f_2;
import r.a.a.g.c;

/** DAO for table "APP_LOCK". */
public class AppLockDao extends a<AppLockRecord, Long> {

    public static final String TABLENAME = "APP_LOCK";

    /** Properties of entity AppLockRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the column order in createTable and the positional reads below,
         * so reordering one list without the others shifts every column.
         */
        public final static f_2 idProperty = new f_2(0, Long.class, "id", true, "_id");
        public final static f_2 pkgpathProperty;

        static {
            new f_2(1, String.class, "name", false, "name");
            pkgpathProperty = new f_2(2, String.class, "pkgpath", false, "pkgpath");
            new f_2(3, long.class, "addtime", false, "addtime");
            new f_2(4, int.class, "mark", false, "mark");
        }
    }

    public AppLockDao(r.a.a.i.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(r.a.a.g.a db, boolean ifNotExists) {
        // Without IF NOT EXISTS the statement fails when APP_LOCK already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // pkgpath is UNIQUE, so a second row with the same non-null pkgpath is rejected, while
        // SQLite still accepts several NULLs.
        db.a("CREATE TABLE " + constraint + "\"APP_LOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"pkgpath\" TEXT UNIQUE ," + // 2: pkgpath
                "\"addtime\" INTEGER NOT NULL ," + // 3: addtime
                "\"mark\" INTEGER NOT NULL );"); // 4: mark
    }

    /** @inheritdoc */
    @Override
    public final void a(c stmt, AppLockRecord entity) {
        stmt.a();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String name = entity.getLabel();
        if (name != null) {
            stmt.a(2, name);
        }
 
        String pkgpath = entity.getPackageName();
        if (pkgpath != null) {
            stmt.a(3, pkgpath);
        }
        stmt.a(4, entity.getTimestamp());
        stmt.a(5, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public final void a(SQLiteStatement stmt, AppLockRecord entity) {
        stmt.clearBindings();
 
        // After clearBindings an unbound parameter is NULL, so a null id lets AUTOINCREMENT assign
        // the key and a null name or pkgpath is stored as NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getLabel();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pkgpath = entity.getPackageName();
        if (pkgpath != null) {
            stmt.bindString(3, pkgpath);
        }
        // addtime and mark are NOT NULL and are always bound from primitive getters.
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppLockRecord a(Cursor cursor, int offset) {
        // Column i is read at offset + i, so with offset 3 pkgpath comes from cursor index 5.
        AppLockRecord entity = new AppLockRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pkgpath
            cursor.getLong(offset + 3), // addtime
            cursor.getInt(offset + 4) // mark
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public final Long a(AppLockRecord entity, long rowId) {
        // Overwrites any id the entity already held.
        entity.setId(rowId);
        return rowId;
    }
    
}
