/*
 * Maps Alert entities to the one-column ALERT table for greenDAO. The static methods create and
 * drop the table, and bindValues writes an entity's identifier into an insert or update statement.
 * The readEntity and readKey methods rebuild an entity or its key from a cursor row starting at a
 * given column offset, and updateKeyAfterInsert copies SQLite's row id back into the entity.
 * IDENTIFIER is the primary key, so it is both the key and the only value.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.Alert;

/**
 * DAO for table "ALERT".
*/
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "ALERT";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the column's position, matching the cursor offset used below; true marks it
         * as the primary key.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
    };

    public AlertDao(DaoConfig config) {
        super(config);
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY );"); // 0: identifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Alert entity) {
        // The statement is reused, so clearing first keeps a previous entity's value from staying
        // bound when this identifier is null.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        // A null identifier leaves parameter 1 as SQL NULL, which on insert into an INTEGER
        // PRIMARY KEY lets SQLite assign the next row id.
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's single column sit anywhere in a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // identifier
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected Long updateKeyAfterInsert(Alert entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the row id is the key itself, so it is written back
        // into the entity.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alert entity) {
        // A null entity gives a null key rather than an exception.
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
