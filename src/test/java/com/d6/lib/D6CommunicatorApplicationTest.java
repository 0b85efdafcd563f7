/*
 * Checks the application's database and startup behaviour under Robolectric. It covers creating
 * the schema on a fresh start, upgrading databases stamped 46 and 47 through
 * DaoMaster.DevOpenHelper, looking up strings by language and feed, switching client settings
 * between feeds, and applying a stored boot language. The upgrade tests build the old database
 * files by hand with oldDatabase and close them before the helper reopens them. Query results are
 * turned into flat string lists by columns, so whole results can be compared as one list or as its
 * toString form.
 */
package com.d6.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.daos.DaoMaster;
import com.d6.lib.models.Settings;
import com.d6.lib.models.Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.d6.lib.TestSupport.app;
import static com.d6.lib.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class D6CommunicatorApplicationTest {

    @Test
    public void freshStartCreatesTheSchemaAndTheMasterSettings() {
        // Lists only the app's own tables, leaving out Android's locale table and SQLite's
        // autoincrement bookkeeping table, so the count is the schema's alone; 37 is the expected
        // total.
        List<String> tables = columns(session().getDatabase(), "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')");
        assertEquals(37, tables.size());
        // The stored user_version must equal the DAO schema version after a fresh start.
        assertEquals(DaoMaster.SCHEMA_VERSION, session().getDatabase().getVersion());

        // The master settings carry identifier 0 with the color and registration defaults checked
        // here, and with no feed selected the app is not in single-school mode.
        Settings settings = app().getApplicationSettings();
        assertEquals(0L, (long) settings.getIdentifier());
        assertEquals("#1565C0", settings.getColor());
        assertTrue(settings.getRegistrationEnabled());
        assertFalse(app().isSingleSchool());

        // Dropping and recreating with ifExists and ifNotExists both false must work on the live
        // database and give back the same table names in the same order, so the drop and create
        // lists stay in step.
        DaoMaster.dropAllTables(session().getDatabase(), false);
        DaoMaster.createAllTables(session().getDatabase(), false);
        assertEquals(tables, columns(session().getDatabase(), "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')"));
    }

    @Test
    public void upgradeFrom46AddsTheSettingsAndCustomTabColumnsAndTheSeriesTable() {
        // The version-46 file holds only the two tables the upgrade alters; the settings row has a
        // non-default color to show that existing data survives.
        SQLiteDatabase old = oldDatabase("v46", 46);
        old.execSQL("CREATE TABLE SETTINGS (IDENTIFIER INTEGER PRIMARY KEY, COLOR TEXT, APP_TYPE TEXT, APP_URL TEXT, ADS_ENABLED INTEGER,"
                + " GALLERY_HI_RES INTEGER, REGISTRATION_ENABLED INTEGER, REGISTRATION_SKIP INTEGER, LOGO BLOB)");
        old.execSQL("CREATE TABLE CUSTOM_TAB (IDENTIFIER INTEGER PRIMARY KEY)");
        old.execSQL("INSERT INTO SETTINGS (IDENTIFIER, COLOR) VALUES (0, '#000000')");
        old.execSQL("INSERT INTO CUSTOM_TAB (IDENTIFIER) VALUES (3)");
        old.close();

        // Opening through the helper sees user_version 46 and runs the upgrade up to 48 before
        // returning the database.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(app(), "v46", null).getWritableDatabase();
        assertEquals(48, db.getVersion());
        // The new columns come back with the values the upgrade gives existing rows: 9 for
        // THIRD_PARTY_ENABLED and 0 for COUPONS_ENABLED, while COLOR keeps its old value.
        assertEquals("[#000000, 9, 0]", columns(db, "SELECT COLOR, THIRD_PARTY_ENABLED, COUPONS_ENABLED FROM SETTINGS").toString());
        // The new PARAMS column holds empty text for the existing tab, which shows as the empty
        // element after the comma.
        assertEquals("[3, ]", columns(db, "SELECT IDENTIFIER, PARAMS FROM CUSTOM_TAB").toString());
        // The series table exists and is empty.
        assertEquals("[0]", columns(db, "SELECT COUNT(*) FROM CALENDAR_RE").toString());
    }

    @Test
    public void upgradeFrom47AddsOnlyTheSeriesTable() {
        // At 47 CUSTOM_TAB already has PARAMS and there is no SETTINGS table, so any step that
        // altered either one would fail; the only step that may run is creating the series table.
        SQLiteDatabase old = oldDatabase("v47", 47);
        old.execSQL("CREATE TABLE CUSTOM_TAB (IDENTIFIER INTEGER PRIMARY KEY, PARAMS STRING)");
        old.close();

        SQLiteDatabase db = new DaoMaster.DevOpenHelper(app(), "v47", null).getWritableDatabase();
        assertEquals(48, db.getVersion());
        assertEquals("[0]", columns(db, "SELECT COUNT(*) FROM CALENDAR_RE").toString());
    }

    @Test
    public void getStringPrefersTheFeedsRowInTheLanguageThenItsFirstRow() {
        // Loads the master settings, whose identifier 0 is the feed the first three strings belong
        // to; the motto row belongs to feed 5.
        app().getApplicationSettings();
        session().getStringsDao().insert(new Strings(null, "greeting", "Bonjour", "fr", 0L));
        session().getStringsDao().insert(new Strings(null, "greeting", "Hello", "en", 0L));
        session().getStringsDao().insert(new Strings(null, "farewell", "Au revoir", "fr", 0L));
        session().getStringsDao().insert(new Strings(null, "motto", "Other feed", "en", 5L));

        // With the default language the English row wins; after switching to French the French row
        // wins.
        assertEquals("Hello", app().getString("greeting"));
        app().setLanguage("fr");
        assertEquals("Bonjour", app().getString("greeting"));
        // German has no row, so the lookup falls back to the key's first row in feed 0, which is
        // the French one because it was inserted first.
        app().setLanguage("de");
        assertEquals("Bonjour", app().getString("greeting"));
        assertEquals("Au revoir", app().getString("farewell"));
        // The motto exists only under feed 5, not under the current feed 0, so the lookup finds
        // nothing and hasString is false for it too.
        assertNull(app().getString("motto"));
        assertNull(app().getString("missing"));
        assertTrue(app().hasString("greeting"));
        assertFalse(app().hasString("motto"));
    }

    @Test
    public void loadClientSettingsSwitchesOnlyToAFeedThatHasSettings() {
        // Feed 5 gets its own settings row: school type, with ads and third-party content on.
        TestSupport.addFeed(5L, "Alpha school", true, true, true, "school");
        app().getApplicationSettings();

        // Feed 99 has no settings row, so both the current settings and the ad cache's user feed
        // stay unchanged.
        app().loadClientSettings(99L);
        assertEquals(0L, (long) app().getApplicationSettings().getIdentifier());
        assertNull(AdConfigCache.getInstance().getUserFeedIdentifier());

        // Switching to feed 5 makes its settings current, points the ad cache at feed 5 and turns
        // single-school mode on; going back to 0 clears both.
        app().loadClientSettings(5L);
        assertEquals(5L, (long) app().getApplicationSettings().getIdentifier());
        assertEquals(Long.valueOf(5L), AdConfigCache.getInstance().getUserFeedIdentifier());
        assertTrue(app().isSingleSchool());

        app().loadClientSettings(0L);
        assertNull(AdConfigCache.getInstance().getUserFeedIdentifier());
        assertFalse(app().isSingleSchool());
    }

    @Test
    public void aStoredBootLanguageBecomesTheDefaultLocale() {
        // The default locale is process-wide, so it is restored in finally to keep other tests
        // unaffected.
        Locale before = Locale.getDefault();
        try {
            // commit writes synchronously, so setStartupLanguage reads the value; the test expects
            // stored value 1 to give French, both as the default Locale and in the resources
            // configuration.
            app().getSharedPreferences("d6communicator", Context.MODE_PRIVATE).edit().putInt("BOOT_LANGUAGE", 1).commit();
            app().setStartupLanguage();
            assertEquals("fr", Locale.getDefault().getLanguage());
            assertEquals("fr", app().getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Creates or opens the file at the path the app's helper will use and stamps its user_version,
     * so the helper later treats it as an old schema. Callers close it before the helper opens the
     * same file.
     */
    private static SQLiteDatabase oldDatabase(String name, int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath(name), null);
        db.setVersion(version);
        return db;
    }

    /**
     * Flattens every column of every row, row by row, into one list. NULL columns become null
     * elements, and the cursor is closed before returning.
     */
    private static List<String> columns(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                values.add(cursor.getString(i));
            }
        }
        cursor.close();
        return values;
    }
}
