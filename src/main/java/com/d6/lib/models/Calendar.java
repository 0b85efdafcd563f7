/*
 * Holds one calendar entry (dates, time strings and relId) and lazily loads its CalendarLocale
 * rows through the DaoSession it is attached to. The getDefault helpers pick the locale whose lang
 * matches the requested code and fall back to the first locale in the list when none matches. The
 * list is fetched once and cached until resetCalendarLocaleList clears it. Any access that needs a
 * fetch requires an attached session.
 */
package com.d6.lib.models;

import com.d6.lib.daos.CalendarLocaleDao;
import com.d6.lib.daos.DaoSession;
import de.greenrobot.dao.DaoException;
import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "CALENDAR".
 */
public class Calendar implements Serializable {

    private Long identifier;
    private java.util.Date startDate;
    private java.util.Date endDate;
    /**
     * The start and end times are kept as plain strings separate from the Date fields, and nothing
     * here parses or checks them.
     */
    private String startTime;
    private String endTime;
    private Integer relId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null means not yet loaded. The first successful getCalendarLocaleList call sets it and the
     * reset clears it.
     */
    private List<CalendarLocale> calendarLocaleList;

    public Calendar() {
    }

    public Calendar(Long identifier) {
        this.identifier = identifier;
    }

    public Calendar(Long identifier, java.util.Date startDate, java.util.Date endDate, String startTime, String endTime, Integer relId) {
        this.identifier = identifier;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.relId = relId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CalendarLocale> getCalendarLocaleList() {
        if (calendarLocaleList == null) {
            // This is reached only when nothing is cached, so a detached entity can still return a
            // list it fetched earlier.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CalendarLocaleDao targetDao = daoSession.getCalendarLocaleDao();
            // Rows are selected by this calendar's identifier, and the query runs outside the
            // lock.
            List<CalendarLocale> calendarLocaleListNew = targetDao._queryCalendar_CalendarLocaleList(identifier);
            synchronized (this) {
                // Checked again under the lock, so when two threads query at once the first stored
                // result wins and later callers all see the same list.
                if(calendarLocaleList == null) {
                    calendarLocaleList = calendarLocaleListNew;
                }
            }
        }
        return calendarLocaleList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCalendarLocaleList() {
        calendarLocaleList = null;
    }

    public String getDefaultTitle(int lang) {
        for (CalendarLocale item : getCalendarLocaleList()) {
            // Every locale row needs a non-null lang, because intValue is called on it. Example:
            // with rows for lang 1 and 2, asking for 2 returns the second row's title, while
            // asking for 3 falls through to the first row's.
            if (item.getLang().intValue() == lang) {
                return item.getTitle();
            }
        }
        // An empty locale list makes get(0) throw IndexOutOfBoundsException, so each calendar
        // needs at least one locale.
        return getCalendarLocaleList().get(0).getTitle();
    }

    public String getDefaultLocation(int lang) {
        for (CalendarLocale item : getCalendarLocaleList()) {
            // Uses the same match-then-first-row rule as getDefaultTitle, returning the location
            // instead.
            if (item.getLang().intValue() == lang) {
                return item.getLocation();
            }
        }
        return getCalendarLocaleList().get(0).getLocation();
    }

    public String getDefaultDetails(int lang) {
        for (CalendarLocale item : getCalendarLocaleList()) {
            // Uses the same lookup and fallback, returning the details.
            if (item.getLang().intValue() == lang) {
                return item.getDetails();
            }
        }
        return getCalendarLocaleList().get(0).getDetails();
    }

    public String getDefaultURL(int lang) {
        for (CalendarLocale item : getCalendarLocaleList()) {
            // Uses the same lookup and fallback, returning the url.
            if (item.getLang().intValue() == lang) {
                return item.getUrl();
            }
        }
        return getCalendarLocaleList().get(0).getUrl();
    }
}
