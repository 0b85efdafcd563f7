/*
 * Saves GalleryCategory objects into the GALLERY_CATEGORY table, which has a single identifier
 * column, through greenDAO's AbstractDao. Writes go through bindValues. Reads go through readKey
 * and the readEntity methods, starting at a given cursor offset. Inserts report their row id back
 * through updateKeyAfterInsert. Any entity AbstractDao attaches is also given this DAO's session,
 * which GalleryDao's query by GALLERY_CATEGORY_ID can then be reached through.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.GalleryCategory;

/**
 * DAO for table "GALLERY_CATEGORY".
*/
public class GalleryCategoryDao extends AbstractDao<GalleryCategory, Long> {

    public static final String TABLENAME = "GALLERY_CATEGORY";

    /**
     * Properties of entity GalleryCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
    };

    /**
     * Set only by the two-argument constructor. attachEntity passes it to each entity, so with the
     * one-argument constructor entities receive null.
     */
    private DaoSession daoSession;

    public GalleryCategoryDao(DaoConfig config) {
        super(config);
    }

    public GalleryCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IDENTIFIER is an INTEGER PRIMARY KEY, so it is SQLite's row id. An insert without a
        // value gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"GALLERY_CATEGORY\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY );"); // 0: identifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GALLERY_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GalleryCategory entity) {
        // Clears bindings so that a null identifier binds as NULL and not as the previous entity's
        // value.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            // Only a non-null identifier is bound, letting SQLite assign the key otherwise.
            stmt.bindLong(1, identifier);
        }
    }

    @Override
    protected void attachEntity(GalleryCategory entity) {
        // The base class is called before the session is set on the entity. Removing the second
        // line would leave entities unable to reach other DAOs through the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GalleryCategory readEntity(Cursor cursor, int offset) {
        GalleryCategory entity = new GalleryCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // identifier
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GalleryCategory entity, int offset) {
        // Refreshes an existing object from the row. A NULL column sets the identifier to null.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected Long updateKeyAfterInsert(GalleryCategory entity, long rowId) {
        // Stores the id SQLite assigned. For example, row id 7 sets the identifier to 7 and is
        // also returned as the key.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GalleryCategory entity) {
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true means AbstractDao may update a cached entity's fields in place rather
        // than only creating new objects.
        return true;
    }
}
