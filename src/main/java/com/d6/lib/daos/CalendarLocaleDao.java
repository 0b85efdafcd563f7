/*
 * Maps CalendarLocale entities, the per-language text of a calendar entry, to the seven-column
 * CALENDAR_LOCALE table for greenDAO. bindValues and the readEntity methods move fields between
 * the entity and statement parameters 1 to 7 or cursor columns offset to offset plus 6, in the
 * order of Properties. CALENDAR_ID links each row to a calendar, and
 * _queryCalendar_CalendarLocaleList returns every row for one calendar id. The "_id" column is the
 * primary key and takes SQLite's row id after an insert.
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

import com.d6.lib.models.CalendarLocale;

/**
 * DAO for table "CALENDAR_LOCALE".
*/
public class CalendarLocaleDao extends AbstractDao<CalendarLocale, Long> {

    public static final String TABLENAME = "CALENDAR_LOCALE";

    /**
     * Properties of entity CalendarLocale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals match the cursor offsets and are one less than the statement parameter
         * indexes used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CalendarId = new Property(1, Long.class, "calendarId", false, "CALENDAR_ID");
        public final static Property Lang = new Property(2, Integer.class, "lang", false, "LANG");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Details = new Property(4, String.class, "details", false, "DETAILS");
        public final static Property Location = new Property(5, String.class, "location", false, "LOCATION");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
    };

    /**
     * Built once on first use by _queryCalendar_CalendarLocaleList and then reused for every
     * calendar id.
     */
    private Query<CalendarLocale> calendar_CalendarLocaleListQuery;

    public CalendarLocaleDao(DaoConfig config) {
        super(config);
    }

    public CalendarLocaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists makes creation a no-op on an existing table rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR_LOCALE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CALENDAR_ID\" INTEGER ," + // 1: calendarId
                "\"LANG\" INTEGER ," + // 2: lang
                "\"TITLE\" TEXT ," + // 3: title
                "\"DETAILS\" TEXT ," + // 4: details
                "\"LOCATION\" TEXT ," + // 5: location
                "\"URL\" TEXT );"); // 6: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR_LOCALE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CalendarLocale entity) {
        // The statement is reused, so clearing it prevents a previous entity's values from
        // surviving in the parameters this entity leaves null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite stores NULL and assigns the next row id as the
            // key.
            stmt.bindLong(1, id);
        }
        Long calendarId = entity.getCalendarId();
        if (calendarId != null) {
            stmt.bindLong(2, calendarId);
        }
        Integer lang = entity.getLang();
        if (lang != null) {
            // lang is an Integer widened to long for binding and read back with getInt.
            stmt.bindLong(3, lang);
        }
        String title = entity.getTitle();
        if (title != null) {
            // Each text column is bound only when non-null; a null stays SQL NULL rather than
            // becoming an empty string.
            stmt.bindString(4, title);
        }
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(5, details);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CalendarLocale readEntity(Cursor cursor, int offset) {
        // Every column is null-checked first, so NULL cells come back as null fields rather than 0
        // or empty values.
        CalendarLocale entity = new CalendarLocale( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // calendarId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // details
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // location
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CalendarLocale entity, int offset) {
        // Refills an existing entity from the same columns, in the same order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCalendarId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetails(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected Long updateKeyAfterInsert(CalendarLocale entity, long rowId) {
        // The "_id" INTEGER PRIMARY KEY equals SQLite's row id, so the entity takes it as its id
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CalendarLocale entity) {
        // A null entity gives a null key.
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

    /** Internal query to resolve the "calendarLocaleList" to-many relationship of Calendar. */
    public List<CalendarLocale> _queryCalendar_CalendarLocaleList(Long calendarId) {
        // Locking makes sure only one thread builds the shared query, so concurrent first calls
        // cannot create two.
        synchronized (this) {
            if (calendar_CalendarLocaleListQuery == null) {
                QueryBuilder<CalendarLocale> queryBuilder = queryBuilder();
                // The null is only a placeholder; the real calendar id is set as parameter 0 on
                // each call below. Because SQL's = never matches NULL, rows whose CALENDAR_ID is
                // NULL are never returned.
                queryBuilder.where(Properties.CalendarId.eq(null));
                calendar_CalendarLocaleListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot disturb
        // another thread running the same query.
        Query<CalendarLocale> query = calendar_CalendarLocaleListQuery.forCurrentThread();
        query.setParameter(0, calendarId);
        // Returns a new list each call, empty when no locale rows belong to the calendar.
        return query.list();
    }
}
