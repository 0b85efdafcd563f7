/*
 * Stores FeedItem objects in the FEED_ITEM table through greenDAO's AbstractDao. Each item holds
 * four nullable columns: identifier, item type, a read flag and a user feed id. bindValues writes
 * them in column order, and the two readEntity methods read them back from a cursor at a given
 * offset. Because SQLite has no boolean type, the read flag is kept as an integer. Each entity
 * AbstractDao attaches also receives this DAO's session.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.FeedItem;

/**
 * DAO for table "FEED_ITEM".
*/
public class FeedItemDao extends AbstractDao<FeedItem, Long> {

    public static final String TABLENAME = "FEED_ITEM";

    /**
     * Properties of entity FeedItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal (0 to 3) is also the cursor offset the readEntity methods use, and it is
         * one less than the bind index in bindValues. Adding or reordering a property means
         * changing all three together.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property ItemType = new Property(1, Integer.class, "itemType", false, "ITEM_TYPE");
        public final static Property Read = new Property(2, Boolean.class, "read", false, "READ");
        public final static Property UserFeedId = new Property(3, Long.class, "userFeedId", false, "USER_FEED_ID");
    };

    /**
     * Handed to every attached entity in attachEntity. It stays null when the one-argument
     * constructor is used, and entities then get a null session.
     */
    private DaoSession daoSession;

    public FeedItemDao(DaoConfig config) {
        super(config);
    }

    public FeedItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has NOT NULL, so each one can hold NULL. This matches the boxed Long, Integer
        // and Boolean types on the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"FEED_ITEM\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY ," + // 0: identifier
                "\"ITEM_TYPE\" INTEGER ," + // 1: itemType
                "\"READ\" INTEGER ," + // 2: read
                "\"USER_FEED_ID\" INTEGER );"); // 3: userFeedId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEED_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FeedItem entity) {
        // Clearing first means any field that is null on this entity binds as NULL, rather than
        // keeping a value left over from an earlier entity on the same statement.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            // bindLong widens the int. For example, itemType 3 is stored as INTEGER 3.
            stmt.bindLong(2, itemType);
        }
        Boolean read = entity.getRead();
        if (read != null) {
            // true is stored as 1 and false as 0. A null flag is skipped, so the column holds
            // NULL.
            stmt.bindLong(3, read ? 1L: 0L);
        }
        Long userFeedId = entity.getUserFeedId();
        if (userFeedId != null) {
            stmt.bindLong(4, userFeedId);
        }
    }

    @Override
    protected void attachEntity(FeedItem entity) {
        // The superclass runs first, then the session is set, so the entity can reach other DAOs
        // from the same session once it is loaded.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeedItem readEntity(Cursor cursor, int offset) {
        // Reading the READ column turns any nonzero value into true: stored 1 gives true, 0 gives
        // false, and NULL gives null. The constructor's argument order has to follow the column
        // offsets 0 to 3.
        FeedItem entity = new FeedItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // itemType
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // read
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // userFeedId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedItem entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // Uses the same decoding as the constructor path in readEntity(cursor, offset). Both
        // places must change together, or a refreshed entity will differ from a newly loaded one.
        entity.setRead(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setUserFeedId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    @Override
    protected Long updateKeyAfterInsert(FeedItem entity, long rowId) {
        // The SQLite row id becomes the identifier. For example, an insert that returns 42 leaves
        // entity.getIdentifier() equal to 42.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedItem entity) {
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao overwrite the fields of a cached FeedItem in place
        // during a refresh.
        return true;
    }
}
