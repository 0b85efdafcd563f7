/*
 * Wraps a feed entry together with one of two event sources, a Calendar or a CalendarRE, and
 * answers date, time and title queries from whichever source is set. Each constructor sets only
 * one source. Every delegating getter reads calendar when it is non-null and otherwise falls back
 * to calendarRE, so at least one must be set. Start and end timestamps come from the source's date
 * plus the hours and minutes parsed from its time string. compareTo orders items by that start
 * timestamp, so a list of items sorts chronologically.
 */
package com.d6.lib.utils;

import android.support.annotation.NonNull;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.CalendarLocale;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.models.FeedItem;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

public class CalendarFeedItem implements Serializable,
        Comparable<CalendarFeedItem> {
    private FeedItem feedItem;
    /**
     * The constructors set exactly one of calendar and calendarRE. calendar wins whenever it is
     * non-null, including after setCalendar is called on an item built from a CalendarRE.
     */
    private Calendar calendar;
    private CalendarRE calendarRE;

    private static String TIMEFORMAT = "HH:ss";

    public CalendarFeedItem(FeedItem feedItem, Calendar calendar) {
        super();
        this.feedItem = feedItem;
        this.calendar = calendar;

    }

    public CalendarFeedItem(FeedItem feedItem, CalendarRE calendar) {
        super();
        this.feedItem = feedItem;
        this.calendarRE = calendar;

    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public void setFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public CalendarRE getCalendarRE() {
        return calendarRE;
    }

    public void setCalendarRE(CalendarRE calendarRE) {
        this.calendarRE = calendarRE;
    }

    /**
     * When both sources are null, the fall-through to calendarRE throws NullPointerException; the
     * same holds for the other delegating getters.
     */
    public Date getEndDate() {
        return calendar != null ? calendar.getEndDate() : calendarRE
                .getEndDate();
    }

    public Date getStartDate() {

        return calendar != null ? calendar.getStartDate() : calendarRE
                .getStartDate();
    }

    public String getEndTime() {
        return calendar != null ? calendar.getEndTime() : calendarRE
                .getEndTime();
    }

    /**
     * Chooses the overload by source type. Both overloads read the time string through
     * getStartTime(), which picks the same source by the same null test.
     */
    public Date getStartTS() {
        return calendar != null ? addStartHourMinutes(calendar)
                : addStartHourMinutes(calendarRE);
    }

    public Date getEndTS() {
        return calendar != null ? addEndHourMinutes(calendar)
                : addEndHourMinutes(calendarRE);
    }

    // Time strings start with "HH:mm"; hours and minutes are added to the date
    private Date addStartHourMinutes(Calendar calendar) {

        // A fresh java.util.Calendar in the default zone serves only for the arithmetic; the
        // source object itself is not changed.
        java.util.Calendar calStartTS = java.util.Calendar.getInstance();
        calStartTS.setTime(calendar.getStartDate());
        String hoursStr;
        String minuteStr;
        // The time string must hold two-digit hours at positions 0-1 and minutes at 3-4. With a
        // start date at midnight, "09:30" adds 9 hours and 30 minutes to give 09:30 that day. A
        // null time leaves the bare date.
        if (getStartTime() != null) {
            hoursStr = getStartTime().substring(0, 2);
            minuteStr = getStartTime().substring(3, 5);
            // Fields are added, not set, so any time of day already in the date is kept and the
            // parsed time goes on top of it.
            calStartTS.add(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(hoursStr));
            calStartTS
                    .add(java.util.Calendar.MINUTE, Integer.parseInt(minuteStr));
        }
        return calStartTS.getTime();

    }

    private Date addEndHourMinutes(Calendar calendar) {

        java.util.Calendar calEndTS = java.util.Calendar.getInstance();
        calEndTS.setTime(calendar.getEndDate());
        String hoursStr;
        String minuteStr;
        // The end timestamp is built the same way from the end date and end time; an end time of
        // "17:45" adds 17 hours and 45 minutes.
        if (getEndTime() != null) {
            hoursStr = getEndTime().substring(0, 2);

            minuteStr = getEndTime().substring(3, 5);
            calEndTS.add(java.util.Calendar.HOUR_OF_DAY, Integer.parseInt(hoursStr));
            calEndTS.add(java.util.Calendar.MINUTE, Integer.parseInt(minuteStr));

        }

        return calEndTS.getTime();

    }

    private Date addStartHourMinutes(CalendarRE calendar) {

        java.util.Calendar calStartTS = java.util.Calendar.getInstance();
        calStartTS.setTime(calendar.getStartDate());
        String hoursStr;
        String minuteStr;
        if (getStartTime() != null) {
            // As in the Calendar variant, strings of at least five characters ("HH:mm") are parsed.
            if (getStartTime().length() >= 5) {
                hoursStr = getStartTime().substring(0, 2);
                minuteStr = getStartTime().substring(3, 5);
                calStartTS.add(java.util.Calendar.HOUR_OF_DAY,
                        Integer.parseInt(hoursStr));
                calStartTS.add(java.util.Calendar.MINUTE,
                        Integer.parseInt(minuteStr));
            }

        }
        // A time string shorter than five characters is skipped, leaving the date unchanged.
        return calStartTS.getTime();

    }

    private Date addEndHourMinutes(CalendarRE calendar) {

        java.util.Calendar calEndTS = java.util.Calendar.getInstance();
        calEndTS.setTime(calendar.getEndDate());
        String hoursStr;
        String minuteStr;
        if (getEndTime() != null) {
            // Same length rule as the start time.
            if (getEndTime().length() >= 5) {
                hoursStr = getEndTime().substring(0, 2);

                minuteStr = getEndTime().substring(3, 5);
                calEndTS.add(java.util.Calendar.HOUR_OF_DAY,
                        Integer.parseInt(hoursStr));
                calEndTS.add(java.util.Calendar.MINUTE,
                        Integer.parseInt(minuteStr));

            }

        }

        return calEndTS.getTime();

    }

    public String getStartTime() {

        return calendar != null ? calendar.getStartTime() : calendarRE
                .getStartTime();
    }

    public int getDefaultImage() {

        return R.drawable.event_default_image;
    }

    // Falls back to the first locale's title when no locale matches
    public String getDefaultTitle(int lang) {
        // Matching uses the exact integer language code, and the first locale with that code wins
        // when several share it.
        if (calendar != null) {
            for (CalendarLocale calendarLocale : calendar.getCalendarLocaleList()) {
                if (calendarLocale.getLang() == lang)
                    return calendarLocale.getTitle();
            }
            // An empty locale list makes get(0) throw IndexOutOfBoundsException.
            return calendar.getCalendarLocaleList().get(0).getTitle();
        } else {
            for (CalendarLocale calendarLocale : calendarRE
                    .getCalendarLocaleList()) {
                if (calendarLocale.getLang() == lang)
                    return calendarLocale.getTitle();
            }
            return calendarRE.getCalendarLocaleList().get(0).getTitle();
        }
    }

    public String getDefaultName(D6CommunicatorApplication app) {
        // A string registered under "tab.events" in the application takes priority over the
        // bundled resource.
        return app.hasString("tab.events") ? app.getString("tab.events") : app
                .getString(R.string.events);
    }

    @Override
    public int compareTo(@NonNull CalendarFeedItem another) {
        int result = 0;

        // Sorts ascending by start timestamp in milliseconds: an item starting at 09:00 sorts
        // before one at 10:30 on the same day, and equal starts compare as 0. Each comparison
        // recomputes the timestamps through getStartTS.
        if (this.getStartTS().getTime() > another.getStartTS().getTime()) {
            result = 1;
        } else if (this.getStartTS().getTime() == another.getStartTS()
                .getTime()) {
            result = 0;
        } else if (this.getStartTS().getTime() < another.getStartTS().getTime()) {
            result = -1;
        }

        return result;

    }

}
