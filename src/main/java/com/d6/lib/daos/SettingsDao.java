/*
 * Persists Settings objects as rows of an eleven-column SQLite table: a Long IDENTIFIER primary
 * key, three text columns, six flags stored as INTEGER and a BLOB logo. bindValues writes an
 * entity's fields into an insert or update statement, readEntity reads them back from a cursor,
 * and updateKeyAfterInsert stores the row id SQLite assigns. Each Property's ordinal, its column
 * position in createTable, its bind index minus one and its cursor offset must all agree. Adding
 * or moving a field means changing all four places together.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.Settings;

/**
 * DAO for table "SETTINGS".
*/
public class SettingsDao extends AbstractDao<Settings, Long> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 10 without gaps and follow the column order of createTable; only
         * Identifier is flagged as the primary key.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Color = new Property(1, String.class, "color", false, "COLOR");
        public final static Property AppType = new Property(2, String.class, "appType", false, "APP_TYPE");
        public final static Property AppUrl = new Property(3, String.class, "appUrl", false, "APP_URL");
        /**
         * SQLite has no boolean type behind these six Boolean properties, so they are kept as
         * INTEGER 1 or 0.
         */
        public final static Property AdsEnabled = new Property(4, Boolean.class, "adsEnabled", false, "ADS_ENABLED");
        public final static Property ThirdPartyEnabled = new Property(5, Boolean.class, "thirdPartyEnabled", false, "THIRD_PARTY_ENABLED");
        public final static Property CouponsEnabled = new Property(6, Boolean.class, "couponsEnabled", false, "COUPONS_ENABLED");
        public final static Property GalleryHiRes = new Property(7, Boolean.class, "galleryHiRes", false, "GALLERY_HI_RES");
        public final static Property RegistrationEnabled = new Property(8, Boolean.class, "registrationEnabled", false, "REGISTRATION_ENABLED");
        public final static Property RegistrationSkip = new Property(9, Boolean.class, "registrationSkip", false, "REGISTRATION_SKIP");
        /**
         * byte[] maps to a BLOB column and is bound and read as raw bytes.
         */
        public final static Property Logo = new Property(10, byte[].class, "logo", false, "LOGO");
    };

    public SettingsDao(DaoConfig config) {
        super(config);
    }

    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but IDENTIFIER is declared without NOT NULL, so each may hold NULL and map
        // to a null Java value.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS\" (" + //
                "\"IDENTIFIER\" INTEGER PRIMARY KEY ," + // 0: identifier
                "\"COLOR\" TEXT ," + // 1: color
                "\"APP_TYPE\" TEXT ," + // 2: appType
                "\"APP_URL\" TEXT ," + // 3: appUrl
                "\"ADS_ENABLED\" INTEGER ," + // 4: adsEnabled
                "\"THIRD_PARTY_ENABLED\" INTEGER ," + // 5: thirdPartyEnabled
                "\"COUPONS_ENABLED\" INTEGER ," + // 6: couponsEnabled
                "\"GALLERY_HI_RES\" INTEGER ," + // 7: galleryHiRes
                "\"REGISTRATION_ENABLED\" INTEGER ," + // 8: registrationEnabled
                "\"REGISTRATION_SKIP\" INTEGER ," + // 9: registrationSkip
                "\"LOGO\" BLOB );"); // 10: logo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Settings entity) {
        // Clearing first is needed because only non-null fields are bound below; otherwise a
        // reused statement would carry the previous entity's values into the skipped positions.
        stmt.clearBindings();
        // Bind indexes are one-based, so property ordinal n binds at n + 1: identifier at 1, logo
        // at 11.
        Long identifier = entity.getIdentifier();
        // A null identifier leaves position 1 NULL, letting SQLite assign the row id for the
        // INTEGER PRIMARY KEY.
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(2, color);
        }
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(3, appType);
        }
        String appUrl = entity.getAppUrl();
        if (appUrl != null) {
            stmt.bindString(4, appUrl);
        }
        Boolean adsEnabled = entity.getAdsEnabled();
        if (adsEnabled != null) {
            // true is stored as 1 and false as 0, while a null flag stays NULL, so all three
            // states survive the round trip.
            stmt.bindLong(5, adsEnabled ? 1L: 0L);
        }
        Boolean thirdPartyEnabled = entity.getThirdPartyEnabled();
        if (thirdPartyEnabled != null) {
            stmt.bindLong(6, thirdPartyEnabled ? 1L: 0L);
        }
        Boolean couponsEnabled = entity.getCouponsEnabled();
        if (couponsEnabled != null) {
            stmt.bindLong(7, couponsEnabled ? 1L: 0L);
        }
        Boolean galleryHiRes = entity.getGalleryHiRes();
        if (galleryHiRes != null) {
            stmt.bindLong(8, galleryHiRes ? 1L: 0L);
        }
        Boolean registrationEnabled = entity.getRegistrationEnabled();
        if (registrationEnabled != null) {
            stmt.bindLong(9, registrationEnabled ? 1L: 0L);
        }
        Boolean registrationSkip = entity.getRegistrationSkip();
        if (registrationSkip != null) {
            stmt.bindLong(10, registrationSkip ? 1L: 0L);
        }
        byte[] logo = entity.getLogo();
        if (logo != null) {
            stmt.bindBlob(11, logo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 2, identifier is
        // read from column 2 and logo from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order, from identifier through logo, to the Settings
        // constructor.
        Settings entity = new Settings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // color
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appUrl
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // adsEnabled
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // thirdPartyEnabled
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // couponsEnabled
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // galleryHiRes
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // registrationEnabled
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // registrationSkip
            cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10) // logo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        // Overwrites every field of an existing Settings in place, including setting a field to
        // null when its column is NULL.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdsEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setThirdPartyEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCouponsEnabled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setGalleryHiRes(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setRegistrationEnabled(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setRegistrationSkip(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setLogo(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
     }

    @Override
    protected Long updateKeyAfterInsert(Settings entity, long rowId) {
        // Writes the row id from the insert back into the entity so it can be updated or deleted
        // by key afterwards.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Settings entity) {
        // A null entity yields a null key instead of throwing.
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
