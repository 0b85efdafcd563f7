/*
 * Maps CalendarRE entities to the CALENDAR_RE table for greenDAO. Its first six columns have the
 * same layout as CALENDAR, and a seventh column, ID, is the AUTOINCREMENT primary key. bindValues
 * writes the fields to statement parameters 1 to 7, and the readEntity methods read cursor columns
 * offset to offset plus 6, with both following the order of Properties. IDENTIFIER has no key
 * constraint here, so several rows may share one value. Each attached entity receives the session
 * given to the two-argument constructor.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.CalendarRE;

/**
 * DAO for table "CALENDAR_RE".
*/
public class CalendarREDao extends AbstractDao<CalendarRE, Long> {

    public static final String TABLENAME = "CALENDAR_RE";

    /**
     * Properties of entity CalendarRE.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * IDENTIFIER is not the key in this table; false marks it as an ordinary column.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", false, "IDENTIFIER");
        public final static Property StartDate = new Property(1, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(2, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property StartTime = new Property(3, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, String.class, "endTime", false, "END_TIME");
        public final static Property RelId = new Property(5, Integer.class, "relId", false, "REL_ID");
        /**
         * The key is the last property, ordinal 6, which is why readKey reads offset plus 6 and
         * bindValues uses parameter 7.
         */
        public final static Property Id = new Property(6, Long.class, "id", true, "ID");
    };

    /**
     * Non-null only when the two-argument constructor was used; attachEntity passes whatever is
     * stored here to each entity.
     */
    private DaoSession daoSession;

    public CalendarREDao(DaoConfig config) {
        super(config);
    }

    public CalendarREDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists makes creation a no-op on an existing table rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so every new row gets
        // an id above any used before.
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR_RE\" (" + //
                "\"IDENTIFIER\" INTEGER ," + // 0: identifier
                "\"START_DATE\" INTEGER ," + // 1: startDate
                "\"END_DATE\" INTEGER ," + // 2: endDate
                "\"START_TIME\" TEXT ," + // 3: startTime
                "\"END_TIME\" TEXT ," + // 4: endTime
                "\"REL_ID\" INTEGER ," + // 5: relId
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 6: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR_RE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CalendarRE entity) {
        // The statement is reused, so clearing it stops a previous entity's values from staying in
        // parameters this one leaves null.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Dates are stored as epoch milliseconds, so one second after the epoch becomes 1000;
            // reading uses new Date(long) to restore them.
            stmt.bindLong(2, startDate.getTime());
        }
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(3, endDate.getTime());
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
        Integer relId = entity.getRelId();
        if (relId != null) {
            // relId is widened to long for binding and read back with getInt.
            stmt.bindLong(6, relId);
        }
        Long id = entity.getId();
        // A null id leaves parameter 7 as NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(7, id);
        }
    }

    @Override
    protected void attachEntity(CalendarRE entity) {
        // Calling super first keeps greenDAO's own attach step before the session is handed to the
        // entity.
        super.attachEntity(entity);
        // The entity keeps this session so it can reach other DAOs later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the last of the seven columns, not the first as in the other DAOs.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }

    @Override
    public CalendarRE readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so NULL cells become null fields instead of 0 or an
        // epoch Date.
        CalendarRE entity = new CalendarRE( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // startDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // endDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // relId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CalendarRE entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setEndDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRelId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // Refills an existing entity from the same seven columns, including its key.
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    @Override
    protected Long updateKeyAfterInsert(CalendarRE entity, long rowId) {
        // The inserted row id is the ID column, so it goes to id and leaves identifier unchanged.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CalendarRE entity) {
        // A null entity gives a null key; otherwise the key is the id, not the identifier.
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
