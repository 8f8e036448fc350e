/*
 * Maps AppLockRecord objects to rows of the APP_LOCK SQLite table through greenDAO's AbstractDao.
 * The column order set in Properties and createTable is the contract every other method keeps.
 * bindValues writes fields into statement slots 1 to 5, and readKey and both readEntity forms read
 * cursor columns at offset plus 0 to 4. On insert a null id is left unbound so SQLite assigns the
 * key, which updateKeyAfterInsert then copies back into the entity.
 */
package dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.AppLockRecord;

import data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "APP_LOCK". */
public class AppLockDao extends AbstractDao<AppLockRecord, Long> {

    public static final String TABLENAME = "APP_LOCK";

    /** Properties of entity AppLockRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal from 0 to 4 is that column's position in createTable and in the cursor
         * reads. The last argument is the SQL column, so the entity's label is stored in name and
         * its type in mark.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "name");
        public final static Property pkgpathProperty = new Property(2, String.class, "pkgpath", false, "pkgpath");
        public final static Property addtimeProperty = new Property(3, long.class, "addtime", false, "addtime");
        public final static Property markProperty = new Property(4, int.class, "mark", false, "mark");
    }

    public AppLockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so a repeated call
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // pkgpath is UNIQUE, so inserting a second record with the same non-null package path
        // fails the constraint, while SQLite still allows many NULLs in it.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_LOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"pkgpath\" TEXT UNIQUE ," + // 2: pkgpath
                "\"addtime\" INTEGER NOT NULL ," + // 3: addtime
                "\"mark\" INTEGER NOT NULL );"); // 4: mark
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, AppLockRecord entity) {
        // Clearing first makes every slot skipped by a null check below go in as NULL, so a reused
        // statement keeps no earlier entity's value.
        stmt.clearBindings();
 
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
        // Slots are one-based, one above the Property ordinal (addtime is ordinal 3, so slot 4).
        // Timestamp and type are primitives, so they are always bound and meet NOT NULL.
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, AppLockRecord entity) {
        // Same binding as the DatabaseStatement form, for the platform SQLiteStatement, so both
        // must change together.
        stmt.clearBindings();
 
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
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppLockRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: name and pkgpath become null for a NULL
        // column, while addtime and mark are read straight as numbers.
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
    public final Long updateKeyAfterInsert(AppLockRecord entity, long rowId) {
        // Stores the row id SQLite generated, so the record now has a key for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, AppLockRecord entity, int offset) {
        // Refills an existing object in place by writing its fields directly, in the same column
        // order as the constructor form.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.label = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.pkgpath = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.timestamp = cursor.getLong(offset + 3);
        entity.type = cursor.getInt(offset + 4);
    }

    @Override
    public Long getKey(AppLockRecord entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(AppLockRecord entity) {
        // Unlike getKey, this needs a non-null entity. A null id means the record has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
