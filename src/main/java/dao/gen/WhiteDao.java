/*
 * Maps WhiteEntry objects to rows of the WHITE SQLite table through greenDAO's AbstractDao. Every
 * method follows the seven-column layout fixed in Properties and createTable. bindValues copies
 * fields into statement slots 1 to 7, while readKey and both readEntity forms read cursor columns
 * at offset plus 0 to 6. A null row id is left unbound on insert so SQLite picks the key, and
 * updateKeyAfterInsert writes it back into the entity.
 */
package dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.WhiteEntry;

import data.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "WHITE". */
public class WhiteDao extends AbstractDao<WhiteEntry, Long> {

    public static final String TABLENAME = "WHITE";

    /** Properties of entity WhiteEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must match the column order of createTable and the cursor reads below.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        /**
         * The getters don't match the column names. getName and getPackageName feed name and
         * pkgpath, getTag feeds info, getTime feeds addtime, getType feeds flag and getFlags feeds
         * mark.
         */
        public final static Property nameProperty = new Property(1, String.class, "name", false, "name");
        public final static Property pkgpathProperty = new Property(2, String.class, "pkgpath", false, "pkgpath");
        public final static Property infoProperty = new Property(3, String.class, "info", false, "info");
        public final static Property addtimeProperty = new Property(4, long.class, "addtime", false, "addtime");
        public final static Property flagProperty = new Property(5, int.class, "flag", false, "flag");
        public final static Property markProperty = new Property(6, int.class, "mark", false, "mark");
    }

    public WhiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // pkgpath is UNIQUE, so a second entry with the same non-null package path fails on
        // insert. addtime, flag and mark are NOT NULL and always come from primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"pkgpath\" TEXT UNIQUE ," + // 2: pkgpath
                "\"info\" TEXT," + // 3: info
                "\"addtime\" INTEGER NOT NULL ," + // 4: addtime
                "\"flag\" INTEGER NOT NULL ," + // 5: flag
                "\"mark\" INTEGER NOT NULL );"); // 6: mark
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, WhiteEntry entity) {
        // Clearing first makes any slot skipped by a null check go in as NULL, so a reused
        // statement keeps no earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        // A null row id stays unbound, so AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pkgpath = entity.getPackageName();
        if (pkgpath != null) {
            stmt.bindString(3, pkgpath);
        }
 
        String info = entity.getTag();
        if (info != null) {
            stmt.bindString(4, info);
        }
        // Slot numbers are the Property ordinal plus one. Time is ordinal 4, so it goes to slot 5;
        // type goes to flag in slot 6, and flags to mark in slot 7.
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getFlags());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, WhiteEntry entity) {
        // Mirrors the DatabaseStatement form for the platform SQLiteStatement, so the two must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pkgpath = entity.getPackageName();
        if (pkgpath != null) {
            stmt.bindString(3, pkgpath);
        }
 
        String info = entity.getTag();
        if (info != null) {
            stmt.bindString(4, info);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getFlags());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the key is read at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WhiteEntry readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 6. The three text columns become null when NULL,
        // while addtime, flag and mark are read straight into primitives.
        WhiteEntry entity = new WhiteEntry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pkgpath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // info
            cursor.getLong(offset + 4), // addtime
            cursor.getInt(offset + 5), // flag
            cursor.getInt(offset + 6) // mark
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(WhiteEntry entity, long rowId) {
        // Saves the row id SQLite generated so later updates and deletes can find the row.
        entity.setRowId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, WhiteEntry entity, int offset) {
        // Overwrites an existing object's fields in place. Flag at offset plus 5 goes to type and
        // mark at offset plus 6 goes to flags, matching how bindValues wrote them.
        entity.rowId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.packageName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.tag = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.time = cursor.getLong(offset + 4);
        entity.type = cursor.getInt(offset + 5);
        entity.flags = cursor.getInt(offset + 6);
    }

    @Override
    public Long getKey(WhiteEntry entity) {
        return entity == null ? null : entity.getRowId();
    }

    @Override
    public boolean hasKey(WhiteEntry entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one. A null row id means
        // the entry has no row yet.
        return entity.getRowId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
