/*
 * Holds the state that the activities share, starting from onCreate. onCreate opens the SQLite
 * database, adds settings row 0 from app resources if it is missing, and applies the stored boot
 * language to the default Locale and resources. It then starts the data cache, the ad impression
 * logger and Fresco. Activities reach the DAO session, the lazily built Volley queue and image
 * loader, and the current Settings through this object. Settings start as null.
 * getApplicationSettings loads row 0 on first use, and loadClientSettings swaps in a school's row
 * and reloads ads for that feed. getString reads this.settings for its feed id, so settings must
 * be loaded before it is called.
 */
package com.d6.lib;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.ads.AdImpressionLogger;
import com.d6.lib.daos.DaoMaster;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.StringsDao;
import com.d6.lib.models.Settings;
import com.d6.lib.models.Strings;
import com.d6.lib.services.DataCache;
import com.d6.lib.services.DataServiceHelper;
import com.d6.lib.utils.Lang;
import com.d6.lib.utils.SharedPreferencesManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class D6CommunicatorApplication extends Application {

    private DaoSession daoSession;
    private Settings settings;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private String language;
    private long selectedSchool = 0;
    private HashMap<String, String> strings;
    private DataCache dataCache;
    /**
     * True from onCreate until a caller clears it through setLoading; nothing else in this class
     * changes it.
     */
    private boolean loading;



    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other startup step, so isLoading reports true for the whole of
        // initialization.
        this.loading = true;

        // The database has to be open before anything touches daoSession, and row 0 is guaranteed
        // to exist after this call.
        this.setupDatabase();

        // Changes the default Locale and app resources before the rest of startup runs.
        this.setStartupLanguage();

        strings = new HashMap<String, String>();

        this.dataCache = DataCache.getInstance(this);

        //Initialize Ad Impressions
        AdImpressionLogger.getInstance(getApplicationContext());

        Fresco.initialize(this);

    }

    /**
     *
     *  Set up the DAO session
     */
    private void setupDatabase(){

        // In greenDAO, DevOpenHelper drops and recreates every table when the schema version
        // rises, so stored rows do not survive a schema upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "d6communicator-liv", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        // A fresh install gets the master settings (row 0) that ship with the app.
        if (daoSession.getSettingsDao().load(0L) == null) {
            // The row is keyed 0, which marks the master settings. Each value comes from a
            // resource and is passed in the order the Settings constructor expects.
            daoSession.getSettingsDao().insert(new Settings(0L, getString(R.string.master_color),
                    getString(R.string.master_app_type), getString(R.string.master_app_url),
                    getResources().getBoolean(R.bool.master_ads_enabled), getResources().getBoolean(R.bool.master_third_party_enabled),
                    getResources().getBoolean(R.bool.master_coupons_enabled), getResources().getBoolean(R.bool.master_gallery_hi_res),
                    getResources().getBoolean(R.bool.master_registration_enabled), getResources().getBoolean(R.bool.master_registration_skip), null));
        }
    }

    /**
     *  Get the DaoSession
     * @return DaoSession
     */
    public DaoSession getDaoSession(){
        return daoSession;
    }


    /**
     *  Request Queue for data and images
     * @return
     */
    public RequestQueue getRequestQueue() {
        // Built on the first call and reused afterwards; the image loader and callers elsewhere
        // share this one queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     *  Image Loader
     * @return
     */
    public ImageLoader getImageLoader() {
        if(mImageLoader == null){
            this.mRequestQueue = this.getRequestQueue();
            ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
                // LruCache keeps its default entry-counting sizeOf here, so it holds up to 30
                // bitmaps whatever their byte size, and the least recently used one is evicted on
                // the 31st put.
                private final LruCache<String, Bitmap>
                        cache = new LruCache<String, Bitmap>(30);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            };
            // The loader sends its network fetches through the same queue as data requests, and
            // reads from and writes to the memory cache above.
            mImageLoader = new ImageLoader(this.mRequestQueue, imageCache);
        }
        return mImageLoader;
    }

    /**
     * Load the global settings
     */
    public void loadGlobalSettings(){

        // Replaces the current settings with row 0 without touching the ad feed identifier. If row
        // 0 is missing, settings becomes null.
        this.settings = getDaoSession().getSettingsDao().load(0L);
    }


    /**
     * @param feedId identifier of the school or 0 if master
     */
    public void loadClientSettings(long feedId){
        // An unknown feedId leaves both the settings and the ad state unchanged. Only a row that
        // exists switches the app to it.
        Settings clientSettings = getDaoSession().getSettingsDao().load(feedId);
        if(clientSettings != null) {
            this.settings = clientSettings;
            // For example, feedId 42 sets the ad feed identifier to 42 and calls loadAds("mobile",
            // 42). Feed 0 clears the identifier to null, so ads are requested for the master app.
            if (feedId != 0L) {
                AdConfigCache.getInstance().setUserFeedIdentifier(feedId);
            }else{
                AdConfigCache.getInstance().setUserFeedIdentifier(null);
            }
            DataServiceHelper.getInstance(getApplicationContext()).loadAds("mobile", AdConfigCache.getInstance().getUserFeedIdentifier());
        }

    }


    /**
     * Get the application settings based on the selected school
     * @return Settings
     */
    public Settings getApplicationSettings(){

        // The first call goes through loadClientSettings(0L), so it also triggers an ad load. If
        // row 0 does not exist, null is returned.
        if(settings == null){
            this.loadClientSettings(0L);
        }
        return this.settings;
    }


    /**
     * Is this application an individual school application
     * @return boolean is a single school
     */
    public boolean isSingleSchool(){
        // Identifier 0 marks the master row; any other identifier means a single school's row is
        // active. settings must already be loaded.
        return this.settings.getIdentifier() != 0L;
    }


    /**
     * Returns the string value for the key based on
     * the language
     * @param key
     * @return value
     */
    public String getString(String key){

        // Falls back to "en" until setLanguage supplies a value.
        if(this.language == null){
            this.language = "en";
        }

        // Matches only rows for this key that belong to the currently loaded settings row's feed.
        List<Strings> strings = this.daoSession.getStringsDao().queryBuilder().where(StringsDao.Properties.Key.eq(key)).where(StringsDao.Properties.FeedId.eq(this.settings.getIdentifier())).list();

        // An exact language match wins; otherwise the first row the query returned is used. For
        // example, with rows "en" and "fr" and language "de", the first row's value comes back. No
        // rows gives null.
        if(strings.size() > 0){
            for (Strings string : strings){
                if(string.getLanguage().equals(this.language)){
                    return string.getValue();
                }
            }
            return strings.get(0).getValue();
        }else{
            return null;
        }
    }


    /**
     * Does the key string exist
     * @param key
     * @return
     */
    public boolean hasString(String key){
        // Looks the key up in the database that getString reads, for the current feed.
        return this.getString(key) != null;
    }


    /**
     * Set the current displayed language
     * @param language
     */
    public void setLanguage(String language){
        // Affects only the database lookups in getString; neither Locale nor the resource
        // configuration changes.
        this.language = language;
    }

    /**
     * Set the language for the startup screen
     */
    public void setStartupLanguage(){

        // The stored boot language id is turned into a language code by Lang.encodeLang before a
        // Locale is built from it.
        int langId = SharedPreferencesManager.getInstance(getApplicationContext()).getBootLanguage();

        String lang = Lang.encodeLang(langId);

        Locale locale = new Locale(lang);

        // Only a real change of language rewrites the default Locale and the resource
        // configuration.
        if(!Locale.getDefault().getLanguage().equals(locale.getLanguage())) {

            Locale.setDefault(locale);

            Configuration config = new Configuration();

            // From API 17, setLocale also sets the layout direction from the locale; older levels
            // can only assign the locale field.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context context = getApplicationContext();
                config.setLocale(locale);
                // The app resources are updated in place, as on older API levels.
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            } else {
                config.locale = locale;
                getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
            }

        }

    }

    /**
     * Is the app loading or loaded
     * @return
     */
    public boolean isLoading(){
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * Passes a caught throwable to Crashlytics, which records it as a non-fatal report.
     */
    public static void logExceptionToCrashlytics(Throwable t){
        Crashlytics.logException(t);
    }
}
