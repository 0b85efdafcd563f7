/*
 * Builds one greenDAO session over a database. For each of ten entity types it copies the shared
 * DaoConfig, gives the copy an identity scope of the requested type, creates the DAO on it and
 * registers the DAO under its entity class. The configs and DAOs are fixed once the constructor
 * ends, and the getters hand out those same instances. clear empties the ten identity scopes, so
 * objects loaded afterwards are read from the database instead of being taken from the cache.
 */
package com.d6.lib.daos;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.d6.lib.models.Settings;
import com.d6.lib.models.Strings;
import com.d6.lib.models.Feed;
import com.d6.lib.models.UserFeed;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.CalendarLocale;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.models.Gallery;
import com.d6.lib.models.GalleryCategory;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each holds the identity scope that clear
     * empties.
     */
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig stringsDaoConfig;
    private final DaoConfig feedDaoConfig;
    private final DaoConfig userFeedDaoConfig;
    private final DaoConfig feedItemDaoConfig;
    private final DaoConfig calendarDaoConfig;
    private final DaoConfig calendarLocaleDaoConfig;
    private final DaoConfig calendarREDaoConfig;
    private final DaoConfig galleryDaoConfig;
    private final DaoConfig galleryCategoryDaoConfig;

    /**
     * One DAO per entity type, each built on the matching config above and bound to this session.
     */
    private final SettingsDao settingsDao;
    private final StringsDao stringsDao;
    private final FeedDao feedDao;
    private final UserFeedDao userFeedDao;
    private final FeedItemDao feedItemDao;
    private final CalendarDao calendarDao;
    private final CalendarLocaleDao calendarLocaleDao;
    private final CalendarREDao calendarREDao;
    private final GalleryDao galleryDao;
    private final GalleryCategoryDao galleryCategoryDao;

    /**
     * daoConfigMap must hold an entry for each of the ten DAO classes; a missing one makes get
     * return null and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning lets initIdentityScope set a scope on this session's copy only, leaving the
        // map's shared config as it was for other sessions.
        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        stringsDaoConfig = daoConfigMap.get(StringsDao.class).clone();
        stringsDaoConfig.initIdentityScope(type);

        feedDaoConfig = daoConfigMap.get(FeedDao.class).clone();
        feedDaoConfig.initIdentityScope(type);

        userFeedDaoConfig = daoConfigMap.get(UserFeedDao.class).clone();
        userFeedDaoConfig.initIdentityScope(type);

        feedItemDaoConfig = daoConfigMap.get(FeedItemDao.class).clone();
        feedItemDaoConfig.initIdentityScope(type);

        calendarDaoConfig = daoConfigMap.get(CalendarDao.class).clone();
        calendarDaoConfig.initIdentityScope(type);

        calendarLocaleDaoConfig = daoConfigMap.get(CalendarLocaleDao.class).clone();
        calendarLocaleDaoConfig.initIdentityScope(type);

        calendarREDaoConfig = daoConfigMap.get(CalendarREDao.class).clone();
        calendarREDaoConfig.initIdentityScope(type);

        galleryDaoConfig = daoConfigMap.get(GalleryDao.class).clone();
        galleryDaoConfig.initIdentityScope(type);

        galleryCategoryDaoConfig = daoConfigMap.get(GalleryCategoryDao.class).clone();
        galleryCategoryDaoConfig.initIdentityScope(type);

        // The configs must be cloned and scoped before this point, since each DAO takes its config
        // when constructed.
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        stringsDao = new StringsDao(stringsDaoConfig, this);
        feedDao = new FeedDao(feedDaoConfig, this);
        userFeedDao = new UserFeedDao(userFeedDaoConfig, this);
        feedItemDao = new FeedItemDao(feedItemDaoConfig, this);
        calendarDao = new CalendarDao(calendarDaoConfig, this);
        calendarLocaleDao = new CalendarLocaleDao(calendarLocaleDaoConfig, this);
        calendarREDao = new CalendarREDao(calendarREDaoConfig, this);
        galleryDao = new GalleryDao(galleryDaoConfig, this);
        galleryCategoryDao = new GalleryCategoryDao(galleryCategoryDaoConfig, this);

        // Registering maps each entity class to its DAO so the base session's generic calls, such
        // as insert or load given an entity or class, reach the right DAO.
        registerDao(Settings.class, settingsDao);
        registerDao(Strings.class, stringsDao);
        registerDao(Feed.class, feedDao);
        registerDao(UserFeed.class, userFeedDao);
        registerDao(FeedItem.class, feedItemDao);
        registerDao(Calendar.class, calendarDao);
        registerDao(CalendarLocale.class, calendarLocaleDao);
        registerDao(CalendarRE.class, calendarREDao);
        registerDao(Gallery.class, galleryDao);
        registerDao(GalleryCategory.class, galleryCategoryDao);
    }

    /**
     * Only cached objects are dropped; no database rows are touched.
     */
    public void clear() {
        settingsDaoConfig.getIdentityScope().clear();
        stringsDaoConfig.getIdentityScope().clear();
        feedDaoConfig.getIdentityScope().clear();
        userFeedDaoConfig.getIdentityScope().clear();
        feedItemDaoConfig.getIdentityScope().clear();
        calendarDaoConfig.getIdentityScope().clear();
        calendarLocaleDaoConfig.getIdentityScope().clear();
        calendarREDaoConfig.getIdentityScope().clear();
        galleryDaoConfig.getIdentityScope().clear();
        galleryCategoryDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO made in the constructor, so every caller of this session shares
     * the same instance.
     */
    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public StringsDao getStringsDao() {
        return stringsDao;
    }

    public FeedDao getFeedDao() {
        return feedDao;
    }

    public UserFeedDao getUserFeedDao() {
        return userFeedDao;
    }

    public FeedItemDao getFeedItemDao() {
        return feedItemDao;
    }

    public CalendarDao getCalendarDao() {
        return calendarDao;
    }

    public CalendarLocaleDao getCalendarLocaleDao() {
        return calendarLocaleDao;
    }

    public CalendarREDao getCalendarREDao() {
        return calendarREDao;
    }

    public GalleryDao getGalleryDao() {
        return galleryDao;
    }

    public GalleryCategoryDao getGalleryCategoryDao() {
        return galleryCategoryDao;
    }
}
