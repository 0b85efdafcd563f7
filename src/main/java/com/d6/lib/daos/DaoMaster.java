/*
 * Builds and evolves the app's SQLite schema through greenDAO. The static helpers create or drop
 * one table per DAO class. OpenHelper gives SQLiteOpenHelper the schema version and creates every
 * table for a new database. DevOpenHelper brings older databases forward with in-place ALTER and
 * CREATE steps. A DaoMaster wraps an opened database, registers each DAO class in the inherited
 * daoConfigMap, and hands out DaoSession objects that share that map and database. The usual order
 * is to open a database through an OpenHelper subclass, pass it to the DaoMaster constructor, and
 * then call newSession.
 */
package com.d6.lib.daos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 48): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the target version. Raising it makes Android call onUpgrade
     * with the stored version, so each bump needs a matching case and migration step in
     * DevOpenHelper.
     */
    public static final int SCHEMA_VERSION = 48;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false a table that already exists makes its create statement fail.
        // Callers pass true when tables may be present, as migrateFrom47To48 does for its single
        // table.
        ChannelDao.createTable(db, ifNotExists);
        GradeDao.createTable(db, ifNotExists);
        FeedChannelDao.createTable(db, ifNotExists);
        FeedGradesDao.createTable(db, ifNotExists);
        FeedDao.createTable(db, ifNotExists);
        UserFeedDao.createTable(db, ifNotExists);
        FeedItemDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        ChannelLocaleDao.createTable(db, ifNotExists);
        GradeLocaleDao.createTable(db, ifNotExists);
        NewsLocaleDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        CalendarLocaleDao.createTable(db, ifNotExists);
        CalendarDao.createTable(db, ifNotExists);
        AlertLocaleDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        ResourceCategoryDao.createTable(db, ifNotExists);
        ResourceCategoryLocaleDao.createTable(db, ifNotExists);
        GalleryLocaleDao.createTable(db, ifNotExists);
        GalleryDao.createTable(db, ifNotExists);
        GalleryCategoryLocaleDao.createTable(db, ifNotExists);
        GalleryCategoryDao.createTable(db, ifNotExists);
        HomeworkCategoryLocaleDao.createTable(db, ifNotExists);
        HomeworkLocaleDao.createTable(db, ifNotExists);
        HomeworkDao.createTable(db, ifNotExists);
        HomeworkCategoryDao.createTable(db, ifNotExists);
        ResourceLocaleDao.createTable(db, ifNotExists);
        ResourceDao.createTable(db, ifNotExists);
        ChildDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
        TabDao.createTable(db, ifNotExists);
        LangDao.createTable(db, ifNotExists);
        StringsDao.createTable(db, ifNotExists);
        CustomTabDao.createTable(db, ifNotExists);
        CalendarREDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Follows the same table order as createAllTables. With ifExists true a missing table is
        // skipped instead of raising an error.
        ChannelDao.dropTable(db, ifExists);
        GradeDao.dropTable(db, ifExists);
        FeedChannelDao.dropTable(db, ifExists);
        FeedGradesDao.dropTable(db, ifExists);
        FeedDao.dropTable(db, ifExists);
        UserFeedDao.dropTable(db, ifExists);
        FeedItemDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        ChannelLocaleDao.dropTable(db, ifExists);
        GradeLocaleDao.dropTable(db, ifExists);
        NewsLocaleDao.dropTable(db, ifExists);
        NewsDao.dropTable(db, ifExists);
        CalendarLocaleDao.dropTable(db, ifExists);
        CalendarDao.dropTable(db, ifExists);
        AlertLocaleDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        ResourceCategoryDao.dropTable(db, ifExists);
        ResourceCategoryLocaleDao.dropTable(db, ifExists);
        GalleryLocaleDao.dropTable(db, ifExists);
        GalleryDao.dropTable(db, ifExists);
        GalleryCategoryLocaleDao.dropTable(db, ifExists);
        GalleryCategoryDao.dropTable(db, ifExists);
        HomeworkCategoryLocaleDao.dropTable(db, ifExists);
        HomeworkLocaleDao.dropTable(db, ifExists);
        HomeworkDao.dropTable(db, ifExists);
        HomeworkCategoryDao.dropTable(db, ifExists);
        ResourceLocaleDao.dropTable(db, ifExists);
        ResourceDao.dropTable(db, ifExists);
        ChildDao.dropTable(db, ifExists);
        SettingsDao.dropTable(db, ifExists);
        TabDao.dropTable(db, ifExists);
        LangDao.dropTable(db, ifExists);
        StringsDao.dropTable(db, ifExists);
        CustomTabDao.dropTable(db, ifExists);
        CalendarREDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade to subclasses because SQLiteOpenHelper declares it abstract. This helper
     * only supplies table creation for a database that has no version yet.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate only runs for a database with no stored
            // version, where no tables are expected yet.
            createAllTables(db, false);
        }
    }
    
    /** Upgrades the schema step by step from version 46 or 47; other versions are left as they are. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

            // Falls through so that each later migration step runs as well
            switch(oldVersion) {
                case 46:
                    migrateFrom46To47(db);
                case 47:
                    migrateFrom47To48(db);
                    break;
                default:
                    break;
            }
        }


        private void migrateFrom46To47(SQLiteDatabase db) {
            // ADD COLUMN throws if the column is already present, so this step must run only once
            // per database. Existing rows take the DEFAULT value given here.
            db.execSQL("ALTER TABLE SETTINGS ADD COLUMN 'THIRD_PARTY_ENABLED' INTEGER DEFAULT(" + 9 + ")");
            db.execSQL("ALTER TABLE SETTINGS ADD COLUMN 'COUPONS_ENABLED' INTEGER DEFAULT(" + 0 + ")");
            db.execSQL("ALTER TABLE CUSTOM_TAB  ADD COLUMN 'PARAMS' STRING DEFAULT('')");
        }

        private void migrateFrom47To48(SQLiteDatabase db) {
            // Passing true makes the create a no-op when the table already exists, so running this
            // step again leaves the database unchanged.
            CalendarREDao.createTable(db, true);
        }
    }

    /**
     * Each registration builds a config for that DAO class and stores it in the inherited
     * daoConfigMap. Both newSession overloads hand that map to DaoSession, so the list here must
     * stay in step with createAllTables.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(GradeDao.class);
        registerDaoClass(FeedChannelDao.class);
        registerDaoClass(FeedGradesDao.class);
        registerDaoClass(FeedDao.class);
        registerDaoClass(UserFeedDao.class);
        registerDaoClass(FeedItemDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(ChannelLocaleDao.class);
        registerDaoClass(GradeLocaleDao.class);
        registerDaoClass(NewsLocaleDao.class);
        registerDaoClass(NewsDao.class);
        registerDaoClass(CalendarLocaleDao.class);
        registerDaoClass(CalendarDao.class);
        registerDaoClass(AlertLocaleDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(ResourceCategoryDao.class);
        registerDaoClass(ResourceCategoryLocaleDao.class);
        registerDaoClass(GalleryLocaleDao.class);
        registerDaoClass(GalleryDao.class);
        registerDaoClass(GalleryCategoryLocaleDao.class);
        registerDaoClass(GalleryCategoryDao.class);
        registerDaoClass(HomeworkCategoryLocaleDao.class);
        registerDaoClass(HomeworkLocaleDao.class);
        registerDaoClass(HomeworkDao.class);
        registerDaoClass(HomeworkCategoryDao.class);
        registerDaoClass(ResourceLocaleDao.class);
        registerDaoClass(ResourceDao.class);
        registerDaoClass(ChildDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(TabDao.class);
        registerDaoClass(LangDao.class);
        registerDaoClass(StringsDao.class);
        registerDaoClass(CustomTabDao.class);
        registerDaoClass(CalendarREDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope makes the session return the same entity object for repeated loads of one
        // row, for as long as that session lives.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to turn
        // off that per-session caching of entity objects.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
