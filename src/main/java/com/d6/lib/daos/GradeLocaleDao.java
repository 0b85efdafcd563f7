/*
 * Maps GradeLocale objects to the GRADE_LOCALE table through greenDAO's AbstractDao. The table's
 * single "_id" INTEGER PRIMARY KEY column backs the entity's id field. bindValues writes that id,
 * and readKey and the readEntity methods read it from a cursor starting at the offset AbstractDao
 * passes in. updateKeyAfterInsert copies the row id from each insert onto the entity.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.GradeLocale;

/**
 * DAO for table "GRADE_LOCALE".
*/
public class GradeLocaleDao extends AbstractDao<GradeLocale, Long> {

    public static final String TABLENAME = "GRADE_LOCALE";

    /**
     * Properties of entity GradeLocale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is called id, while its column is _id. Any query against this table
         * must use the _id name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public GradeLocaleDao(DaoConfig config) {
        super(config);
    }

    public GradeLocaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As SQLite's row id alias, _id receives a generated value when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GRADE_LOCALE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRADE_LOCALE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GradeLocale entity) {
        // Without the clear, a null id could keep the value bound for an earlier entity on the
        // same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Only a non-null id is bound, which leaves key generation to SQLite otherwise.
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GradeLocale readEntity(Cursor cursor, int offset) {
        GradeLocale entity = new GradeLocale( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GradeLocale entity, int offset) {
        // Copies _id onto an existing object, using null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected Long updateKeyAfterInsert(GradeLocale entity, long rowId) {
        // For example, row id 3 sets the id to 3 and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GradeLocale entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true means a loaded GradeLocale may be refreshed in place.
        return true;
    }
}
