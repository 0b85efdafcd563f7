package com.d6.lib.services;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.daos.CalendarREDao;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.FeedItemDao;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.models.FeedItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the feed content that the screens show from the application's database.
 */
public class DataCache {

    private static DataCache instance;
    private final D6CommunicatorApplication application;

    private DataCache(D6CommunicatorApplication application) {
        this.application = application;
    }

    /**
     * The first application passed in is kept, and later arguments are ignored.
     */
    public static synchronized DataCache getInstance(D6CommunicatorApplication application) {
        if (instance == null) {
            instance = new DataCache(application);
        }
        return instance;
    }

    /**
     * Calendar feed items (item type 1) whose single event starts in the given month (0 for
     * January), or whose series has an occurrence in it, in any year.
     */
    public ArrayList<FeedItem> getCalendarFeedItems(int month) {
        DaoSession daoSession = application.getDaoSession();
        ArrayList<FeedItem> result = new ArrayList<>();
        // A single instance is reused for every date. Only MONTH is read, so the year never
        // matters. The full name is needed because the model class Calendar shadows it.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        for (FeedItem item : daoSession.getFeedItemDao().queryBuilder().where(FeedItemDao.Properties.ItemType.eq(1)).list()) {
            List<Date> startDates = new ArrayList<>();
            // A single event takes priority; CalendarRE rows are read only when no single event
            // has this identifier.
            Calendar calendar = getCalendar(item.getIdentifier());
            if (calendar != null) {
                startDates.add(calendar.getStartDate());
            } else {
                for (CalendarRE re : daoSession.getCalendarREDao().queryBuilder().where(CalendarREDao.Properties.Identifier.eq(item.getIdentifier())).list()) {
                    startDates.add(re.getStartDate());
                }
            }
            for (Date startDate : startDates) {
                cal.setTime(startDate);
                // MONTH is 0-based, so month 2 is March.
                if (cal.get(java.util.Calendar.MONTH) == month) {
                    result.add(item);
                    // Stopping at the first match adds an item with several occurrences in the
                    // month only once.
                    break;
                }
            }
        }
        return result;
    }

    /** The single event with this identifier, or null for a series. */
    public Calendar getCalendar(Long identifier) {
        return application.getDaoSession().getCalendarDao().load(identifier);
    }
}
