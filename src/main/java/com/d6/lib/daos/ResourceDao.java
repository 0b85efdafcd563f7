/*
 * Maps Resource objects to a one-column SQLite table whose "IDENTIFIER" INTEGER PRIMARY KEY holds
 * the entity's Long identifier. The static createTable and dropTable manage the table. bindValues
 * puts the identifier into statements, readKey and both readEntity overloads read it from cursors,
 * and updateKeyAfterInsert keeps the row id SQLite assigns. Ordinal 0, bind index 1 and cursor
 * offset plus 0 all refer to that column.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.Resource;

/**
 * DAO for table "RESOURCE".
*/
public class ResourceDao extends AbstractDao<Resource, Long> {

    public static final String TABLENAME = "RESOURCE";

    /**
     * Properties of entity Resource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag must agree with the one column created by
         * createTable.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
    };

    public ResourceDao(DaoConfig config) {
        super(config);
    }

    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY );"); // 0: identifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Resource entity) {
        // Clearing matters because the statement is reused and a null identifier binds nothing
        // below.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        // Skipping a null identifier inserts NULL, which SQLite turns into a new row id.
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL column yields a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Resource readEntity(Cursor cursor, int offset) {
        Resource entity = new Resource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // identifier
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Resource entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected Long updateKeyAfterInsert(Resource entity, long rowId) {
        // Copies the row id from the insert into the entity so it can later be updated or deleted
        // by key.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Resource entity) {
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
