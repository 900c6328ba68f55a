// LitePal stand-in: base class of stored models; one object maps to one table row.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /**
     * Row id this object was saved as or read with, 0 while unsaved. Set by LitePal when reading;
     * fields of this class are not columns.
     */
    private long baseObjId;

    /**
     * Inserts a new row, or updates the row this object was saved as or read from.
     */
    public boolean save() {
        synchronized (LitePal.class) {
            if (baseObjId > 0) {
                LitePal.update(this, false, "id = ?", String.valueOf(baseObjId));
                return true;
            }
            baseObjId = LitePal.insert(this);
            return baseObjId > 0;
        }
    }

    /**
     * Deletes this object's row; it counts as unsaved afterwards.
     */
    public int delete() {
        synchronized (LitePal.class) {
            int count = LitePal.deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
            baseObjId = 0;
            return count;
        }
    }

    /**
     * Writes the fields that hold a non-default value (not null, 0 or false) to every matching row.
     */
    public int updateAll(String... conditions) {
        return LitePal.update(this, true, conditions);
    }
}
