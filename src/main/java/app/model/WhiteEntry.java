/*
 * Holds one white-list row: a label, a package name or path, a kind, a tag, flags, a time and the
 * database row id. getDao returns the WhiteDao of the shared DaoSession, which WhiteListManager
 * uses to insert, query and delete these rows.
 */
package app.model;

import dao.gen.WhiteDao;
import data.db.DaoSession;

public class WhiteEntry {
    public Long rowId;
    public String name;
    public String packageName;
    public String tag;
    public long time;

    public int type;
    public int flags;


    /**
     * Stamps time with the current clock; rowId, tag and flags stay unset.
     */
    public WhiteEntry(String name, String packageName, int type) {
        this.name = name;
        this.packageName = packageName;
        this.type = type;
        this.time = System.currentTimeMillis();
    }


    public static synchronized WhiteDao getDao() {
        return DaoSession.getInstance().getWhiteDao();
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getType() {
        return this.type;
    }

    public Long getRowId() {
        return this.rowId;
    }

    public String getTag() {
        return this.tag;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Sets every field, rowId included.
     */
    public WhiteEntry(Long rowId, String name, String packageName, String tag, long time, int type, int flags) {
        this.rowId = rowId;
        this.name = name;
        this.packageName = packageName;
        this.tag = tag;
        this.time = time;
        this.type = type;
        this.flags = flags;
    }

    public WhiteEntry() {
    }
}
