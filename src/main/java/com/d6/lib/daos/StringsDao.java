/*
 * Maps Strings entities to the five-column STRINGS table for greenDAO. The static createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, and the
 * readKey and readEntity methods turn a cursor row back into objects. All of them share column
 * positions, so id, key, value, language and feedId must stay at offsets 0 through 4 in the
 * schema, in Properties and in every bind and read. After an insert, the row id SQLite assigns is
 * copied back into the entity as its id.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.Strings;

/**
 * DAO for table "STRINGS".
*/
public class StringsDao extends AbstractDao<Strings, Long> {

    public static final String TABLENAME = "STRINGS";

    /**
     * Properties of entity Strings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column position the read methods use. Only Id is flagged as the
         * primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Language = new Property(3, String.class, "language", false, "LANGUAGE");
        public final static Property FeedId = new Property(4, Long.class, "feedId", false, "FEED_ID");
    };

    public StringsDao(DaoConfig config) {
        super(config);
    }

    public StringsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "STRINGS", so
        // calling it when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STRINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"VALUE\" TEXT ," + // 2: value
                "\"LANGUAGE\" TEXT ," + // 3: language
                "\"FEED_ID\" INTEGER );"); // 4: feedId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Strings entity) {
        // The statement is reused across entities, so earlier values are cleared first. A field
        // left null below then stays unbound and is stored as SQL NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the column offset: id binds to 1, key to 2,
            // value to 3, language to 4 and feedId to 5.
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(4, language);
        }
        Long feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindLong(5, feedId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor row, and the
        // key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Strings readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so a stored NULL becomes a null wrapper rather than
        // 0 or an empty string.
        Strings entity = new Strings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // language
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // feedId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Strings entity, int offset) {
        // Fills an existing instance from the same offsets as the constructor form above,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLanguage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFeedId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    @Override
    protected Long updateKeyAfterInsert(Strings entity, long rowId) {
        // "_id" is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid, so the rowId
        // passed in is the stored id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Strings entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
