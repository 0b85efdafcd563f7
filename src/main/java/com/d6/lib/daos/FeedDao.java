/*
 * Stores Feed objects in a three-column SQLite table: IDENTIFIER as an INTEGER PRIMARY KEY holding
 * the rowid, and TITLE and IMAGE_URL as text. The greenDAO base class drives the instance methods.
 * bindValues fills insert and update statements, readKey and the two readEntity methods read
 * cursor rows from a given offset, and updateKeyAfterInsert copies the new rowid into the object.
 * Each column keeps one position throughout: ordinal n in Properties, cursor index offset + n, and
 * bind parameter n + 1.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.Feed;

/**
 * DAO for table "FEED".
*/
public class FeedDao extends AbstractDao<Feed, Long> {

    public static final String TABLENAME = "FEED";

    /**
     * Properties of entity Feed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * The Java name imageURL maps to the column IMAGE_URL, so queries built from this Property
         * use the column name, not the field name.
         */
        public final static Property ImageURL = new Property(2, String.class, "imageURL", false, "IMAGE_URL");
    };

    public FeedDao(DaoConfig config) {
        super(config);
    }

    public FeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FEED\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY ," + // 0: identifier
                "\"TITLE\" TEXT ," + // 1: title
                "\"IMAGE_URL\" TEXT );"); // 2: imageURL
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEED\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Feed entity) {
        // Without this, a reused statement could keep a title or image URL bound for an earlier
        // Feed when the current one has null there.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            // Example: a Feed with identifier 3, a title set and a null imageURL binds parameters
            // 1 and 2 only; parameter 3 stays NULL.
            stmt.bindString(3, imageURL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Feed readEntity(Cursor cursor, int offset) {
        Feed entity = new Feed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // imageURL
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Feed entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Nullable columns become null fields, so a row with a NULL TITLE yields a Feed whose
        // title is null.
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected Long updateKeyAfterInsert(Feed entity, long rowId) {
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Feed entity) {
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
