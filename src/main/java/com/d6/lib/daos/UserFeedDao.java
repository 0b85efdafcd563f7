/*
 * Maps UserFeed entities to the USER_FEED table, which stores an identifier key, an active flag
 * and a feed id. Unlike the other DAOs here, it keeps the DaoSession it was built with and gives
 * it to every entity it attaches, so loaded UserFeed objects carry that session. The schema,
 * Properties, bindValues and both readEntity methods share column offsets 0 to 2.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.UserFeed;

/**
 * DAO for table "USER_FEED".
*/
public class UserFeedDao extends AbstractDao<UserFeed, Long> {

    public static final String TABLENAME = "USER_FEED";

    /**
     * Properties of entity UserFeed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        /**
         * The type is Boolean here, but the value is stored in an INTEGER column as 1 or 0.
         */
        public final static Property Active = new Property(1, Boolean.class, "active", false, "ACTIVE");
        public final static Property FeedId = new Property(2, Long.class, "feedId", false, "FEED_ID");
    };

    /**
     * Null when the one-argument constructor was used, and attached entities then receive a null
     * session.
     */
    private DaoSession daoSession;

    public UserFeedDao(DaoConfig config) {
        super(config);
    }

    public UserFeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACTIVE is stored as an INTEGER holding 1 for true and 0 for false.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_FEED\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY ," + // 0: identifier
                "\"ACTIVE\" INTEGER ," + // 1: active
                "\"FEED_ID\" INTEGER );"); // 2: feedId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_FEED\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserFeed entity) {
        // Cleared first so null fields stay unbound and are stored as NULL, not as the previous
        // entity's values.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        Boolean active = entity.getActive();
        if (active != null) {
            // True binds 1 and false binds 0. A null flag stays unbound and is stored as NULL.
            stmt.bindLong(2, active ? 1L: 0L);
        }
        Long feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindLong(3, feedId);
        }
    }

    @Override
    protected void attachEntity(UserFeed entity) {
        // The base class runs first. Afterwards the entity receives this DAO's session, the one
        // passed to the two-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserFeed readEntity(Cursor cursor, int offset) {
        UserFeed entity = new UserFeed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // active
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // feedId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserFeed entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Uses the same NULL and non-zero rules as the constructor form above.
        entity.setActive(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setFeedId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected Long updateKeyAfterInsert(UserFeed entity, long rowId) {
        // IDENTIFIER is INTEGER PRIMARY KEY and so equals SQLite's rowid, which is written back
        // into the entity here.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserFeed entity) {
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
