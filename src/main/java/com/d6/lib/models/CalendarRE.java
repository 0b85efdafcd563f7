/*
 * Holds one event occurrence row: a shared identifier, start and end dates, start and end time
 * strings, relId and its own id. Its per-language CalendarLocale rows (title, location, details,
 * URL) load lazily through the DaoSession that __setDaoSession attaches. delete, update and
 * refresh go through the DAO taken from that session. Each getDefault lookup returns the locale
 * whose lang matches, else the first locale. The session and DAO are transient, so a deserialized
 * copy is detached, while an already loaded locale list travels with it.
 */
package com.d6.lib.models;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.daos.CalendarLocaleDao;
import com.d6.lib.daos.CalendarREDao;
import com.d6.lib.daos.DaoSession;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarRE implements Serializable {
    /**
     * Key strings spelled like the fields they name; TITLE, LANG and CHANNELS have no field in
     * this class.
     */
    public static final String IDENTIFIER = "identifier";
    public static final String STARTDATE = "startDate";
    public static final String ENDDATE = "endDate";
    public static final String STARTTIME = "startTime";
    public static final String ENDTIME = "endTime";
    public static final String RELID = "relId";
    public static final String ID = "id";
    //Extra fields
    public static final String TITLE = "title";
    public static final String LANG = "lang";
    public static final String CHANNELS = "channels";

    /**
     * Several rows can share one identifier; NewEventFragment queries all rows with a feed item's
     * identifier.
     */
    private Long identifier;
    private java.util.Date startDate;
    private java.util.Date endDate;
    private String startTime;
    private String endTime;
    private Integer relId;
    /**
     * This id, not identifier, is the key used to load the locale rows.
     */
    private Long id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CalendarREDao myDao;

    /**
     * Null means not loaded yet, or reset; the getter fills it on first access.
     */
    private List<CalendarLocale> calendarLocaleList;

    public CalendarRE() {
    }

    public CalendarRE(Long identifier) {
        this.identifier = identifier;
    }

    public CalendarRE(Long identifier, java.util.Date startDate, java.util.Date endDate, String startTime, String endTime, Integer relId, Long id) {
        this.identifier = identifier;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.relId = relId;
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null too, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getCalendarREDao() : null;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getRelId() {
        return relId;
    }

    public void setRelId(Integer relId) {
        this.relId = relId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CalendarLocale> getCalendarLocaleList() {
        // The query runs outside the lock and is stored only if no other thread stored a list
        // first, so all callers end up with one list.
        if (calendarLocaleList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalendarLocaleDao targetDao = daoSession.getCalendarLocaleDao();
            List<CalendarLocale> calendarLocaleListNew = targetDao._queryCalendar_CalendarLocaleList(id);
            synchronized (this) {
                if(calendarLocaleList == null) {
                    calendarLocaleList = calendarLocaleListNew;
                }
            }
        }
        return calendarLocaleList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCalendarLocaleList() {
        // The next getter call queries again, and throws if the entity is detached by then.
        calendarLocaleList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Falls back to the first locale's title when none matches. With lang 2 and locales for 1 and
     * 3, it returns the title of locale 1. An empty list throws IndexOutOfBoundsException.
     */
    public String getDefaultTitle(int lang) {
        for (CalendarLocale item : getCalendarLocaleList()) {
            if (item.getLang().intValue() == lang) {
                return item.getTitle();
            }
        }
        return getCalendarLocaleList().get(0).getTitle();
    }

    /**
     * Same matching and first-locale fallback as getDefaultTitle, returning the location.
     */
    public String getDefaultLocation(int lang) {
        for (CalendarLocale item : getCalendarLocaleList()) {
            if (item.getLang().intValue() == lang) {
                return item.getLocation();
            }
        }
        return getCalendarLocaleList().get(0).getLocation();
    }

    /**
     * Same matching and fallback, returning the details text.
     */
    public String getDefaultDetails(int lang) {
        for (CalendarLocale item : getCalendarLocaleList()) {
            if (item.getLang().intValue() == lang) {
                return item.getDetails();
            }
        }
        return getCalendarLocaleList().get(0).getDetails();
    }

    /**
     * Same matching and fallback, returning the URL.
     */
    public String getDefaultURL(int lang) {
        for (CalendarLocale item : getCalendarLocaleList()) {
            if (item.getLang().intValue() == lang) {
                return item.getUrl();
            }
        }
        return getCalendarLocaleList().get(0).getUrl();
    }

    public String getStartDateString() {
        // Formats the date part only, as four-digit year, month and day joined by dashes, in the
        // default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(getStartDate());
    }

    public int getDefaultImage() {
        // Every entry uses the same bundled drawable.
        return R.drawable.event_default_image;
    }

    public String getDefaultName(D6CommunicatorApplication application) {
        // Prefers the string the application holds under "tab.events" and otherwise uses the
        // bundled R.string.events resource.
        if(application.hasString("tab.events")) {
            return application.getString("tab.events");
        }
        else {
            return application.getString(R.string.events);
        }
    }
}
