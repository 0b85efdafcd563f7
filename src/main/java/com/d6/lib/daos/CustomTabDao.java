/*
 * Stores CustomTab objects in a two-column SQLite table: IDENTIFIER, an INTEGER PRIMARY KEY that
 * holds the rowid, and PARAMS as free text. The greenDAO base class calls bindValues to fill
 * insert and update statements, readKey and the readEntity methods to read cursor rows, and
 * updateKeyAfterInsert to copy the assigned rowid back. Column position, property ordinal and bind
 * index must stay in step, so a new column has to be added in all of them at once.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.CustomTab;

/**
 * DAO for table "CUSTOM_TAB".
*/
public class CustomTabDao extends AbstractDao<CustomTab, Long> {

    public static final String TABLENAME = "CUSTOM_TAB";

    /**
     * Properties of entity CustomTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        /**
         * Ordinal 1 means PARAMS is read from cursor index offset + 1 and bound as statement
         * parameter 2.
         */
        public final static Property Params = new Property(1, String.class, "params", false, "PARAMS");
    };

    public CustomTabDao(DaoConfig config) {
        super(config);
    }

    public CustomTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_TAB\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY ," + // 0: identifier
                "\"PARAMS\" TEXT );"); // 1: params
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_TAB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CustomTab entity) {
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        String params = entity.getParams();
        // A null params is left unbound and so stored as NULL, because of the clearBindings call
        // above.
        if (params != null) {
            stmt.bindString(2, params);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomTab readEntity(Cursor cursor, int offset) {
        CustomTab entity = new CustomTab( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // params
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomTab entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Both fields are overwritten, so a NULL column clears any value the object held before.
        entity.setParams(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected Long updateKeyAfterInsert(CustomTab entity, long rowId) {
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomTab entity) {
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
