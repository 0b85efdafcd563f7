/*
 * Maps Gallery objects to the five-column GALLERY table through greenDAO's AbstractDao. The
 * columns are identifier, type, two image URL strings and a gallery category id. Any of these can
 * be NULL. bindValues writes the fields in column order, and readEntity reads them back from a
 * cursor offset. _queryGalleryCategory_GalleryList lists every gallery whose GALLERY_CATEGORY_ID
 * equals a given value. It uses one prepared query built the first time it is called and then
 * shared by every later call.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.d6.lib.models.Gallery;

/**
 * DAO for table "GALLERY".
*/
public class GalleryDao extends AbstractDao<Gallery, Long> {

    public static final String TABLENAME = "GALLERY";

    /**
     * Properties of entity Gallery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each property ordinal is the readEntity cursor offset and one less than its bindValues
         * index. For example, GalleryCategoryId is ordinal 4, cursor offset 4 and bind index 5.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property GalleryType = new Property(1, Integer.class, "galleryType", false, "GALLERY_TYPE");
        public final static Property MeduimImageUrl = new Property(2, String.class, "meduimImageUrl", false, "MEDUIM_IMAGE_URL");
        public final static Property LargeImageUrl = new Property(3, String.class, "largeImageUrl", false, "LARGE_IMAGE_URL");
        public final static Property GalleryCategoryId = new Property(4, Long.class, "galleryCategoryId", false, "GALLERY_CATEGORY_ID");
    };

    /**
     * Null until the first relationship lookup. It is built once under synchronized(this), so
     * concurrent first callers do not build two copies.
     */
    private Query<Gallery> galleryCategory_GalleryListQuery;

    public GalleryDao(DaoConfig config) {
        super(config);
    }

    public GalleryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GALLERY_CATEGORY_ID is a plain INTEGER column. The link to a category exists only
        // through the values bindValues writes and the query at the end of this class reads.
        db.execSQL("CREATE TABLE " + constraint + "\"GALLERY\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY ," + // 0: identifier
                "\"GALLERY_TYPE\" INTEGER ," + // 1: galleryType
                "\"MEDUIM_IMAGE_URL\" TEXT ," + // 2: meduimImageUrl
                "\"LARGE_IMAGE_URL\" TEXT ," + // 3: largeImageUrl
                "\"GALLERY_CATEGORY_ID\" INTEGER );"); // 4: galleryCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GALLERY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Gallery entity) {
        // Clearing first means every null field below binds as NULL and does not keep a value from
        // an earlier entity.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        Integer galleryType = entity.getGalleryType();
        if (galleryType != null) {
            // The int galleryType is widened to long for binding. For example, 2 is stored as
            // INTEGER 2.
            stmt.bindLong(2, galleryType);
        }
        String meduimImageUrl = entity.getMeduimImageUrl();
        if (meduimImageUrl != null) {
            // Strings are bound as TEXT. A null URL is skipped, leaving NULL in the column.
            stmt.bindString(3, meduimImageUrl);
        }
        String largeImageUrl = entity.getLargeImageUrl();
        if (largeImageUrl != null) {
            stmt.bindString(4, largeImageUrl);
        }
        Long galleryCategoryId = entity.getGalleryCategoryId();
        if (galleryCategoryId != null) {
            // A null category id leaves the gallery with NULL in GALLERY_CATEGORY_ID. A query by
            // category value will not return it.
            stmt.bindLong(5, galleryCategoryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Gallery readEntity(Cursor cursor, int offset) {
        // Reads columns at offset + 0 through offset + 4 in the order of the constructor
        // arguments. NULL columns become null fields.
        Gallery entity = new Gallery( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // galleryType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // meduimImageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // largeImageUrl
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // galleryCategoryId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Gallery entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGalleryType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMeduimImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLargeImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Uses the same decoding as the constructor path. Keep the two in step when columns
        // change.
        entity.setGalleryCategoryId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    @Override
    protected Long updateKeyAfterInsert(Gallery entity, long rowId) {
        // Copies the id SQLite assigned onto the entity. For example, row id 9 sets the identifier
        // to 9.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Gallery entity) {
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update a cached Gallery in place when reloading it.
        return true;
    }

    /** Internal query to resolve the "galleryList" to-many relationship of GalleryCategory. */
    public List<Gallery> _queryGalleryCategory_GalleryList(Long galleryCategoryId) {
        // Locks only the lazy build, so at most one shared query object is ever created. The
        // per-thread copy below runs outside the lock.
        synchronized (this) {
            if (galleryCategory_GalleryListQuery == null) {
                QueryBuilder<Gallery> queryBuilder = queryBuilder();
                // eq(null) leaves parameter slot 0 as a placeholder. Each call fills it through
                // setParameter instead of building a new query.
                queryBuilder.where(Properties.GalleryCategoryId.eq(null));
                galleryCategory_GalleryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread. This means setting
        // parameter 0 here does not change the value another thread is running the query with.
        Query<Gallery> query = galleryCategory_GalleryListQuery.forCurrentThread();
        // Index 0 is the only parameter the query has, the one created by the where clause above.
        query.setParameter(0, galleryCategoryId);
        // Runs the query and loads every matching row into a new list. If no gallery has that
        // category id, the list is empty.
        return query.list();
    }
}
