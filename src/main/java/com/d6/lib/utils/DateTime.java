/*
 * Turns a past timestamp into a short relative label (minutes, hours or days ago), or into a
 * formatted date once it is more than a week old. The constructor fixes the difference between the
 * current clock and the given time once, so later getTimeString calls still measure against the
 * moment of construction. getTimeString walks nested thresholds from minute up to week and picks a
 * localized format string, filling it with a rounded count from the matching calculate method.
 */
package com.d6.lib.utils;

import android.content.Context;

import com.d6.lib.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
    /**
     * Each millisecond constant is built from the one before: 1000 ms a second, 60 000 a minute, 3
     * 600 000 an hour, 86 400 000 a day and 604 800 000 a week.
     */
    public static final long ONE_SECOND = 1000;
    public static final long SECONDS = 60;

    public static final long ONE_MINUTE = ONE_SECOND * SECONDS;
    public static final long MINUTES = 60;

    public static final long ONE_HOUR = ONE_MINUTE * MINUTES;
    public static final long HOURS = 24;

    public static final long ONE_DAY = ONE_HOUR * HOURS;
    public static final long ONE_WEEK = ONE_DAY * 7;

    private Long time;
    private Long timeDifference;
    private Calendar calendar = Calendar.getInstance();
    private Context context;


    public DateTime(Context context, Long time) {
        super();
        this.time = time;
        // A time in the future gives a negative difference, which falls below every threshold and
        // reads as now.
        timeDifference = calendar.getTimeInMillis() - time;
        this.context = context;
    }

    public String getTimeString() {

        String result;

        // The thresholds are strict, so a difference of exactly one minute still yields the now
        // string.
        if (timeDifference > ONE_MINUTE) {//minute

            if (timeDifference > ONE_HOUR) {//hour

                if (timeDifference > ONE_DAY) {//day

                    if (timeDifference > ONE_WEEK) {//week
                        result = calculateDate();
                    } else {

                        // Days round the same way as hours, so 1.6 days shows as 2 days ago and a
                        // gap just under a week can show as 7 days.
                        String days = String.valueOf(calculateDays());
                        if (days.equals("1")) {
                            result = String.format(context.getString(R.string.day_ago),Integer.parseInt(days));
                        } else {
                            result = String.format(context.getString(R.string.days_ago),Integer.parseInt(days));
                        }
                    }
                } else {
                    // Counts round to the nearest unit: a 90-minute gap gives round(1.5) = 2
                    // hours, and 23.6 hours rounds to 24 hours rather than one day.
                    String hours = String.valueOf(calculateHours());
                    if (hours.equals("1")) {
                        result = String.format(context.getString(R.string.hour_ago),Integer.parseInt(hours));
                    } else if (hours.equals("0")) {
                        result = String.format(context.getString(R.string.hours_ago), 24);
                    } else {
                        result = String.format(context.getString(R.string.hours_ago),Integer.parseInt(hours));
                    }
                }
            } else {
                String minutes = String.valueOf(calculateMinutes());
                if (minutes.equals("1")) {
                    result = String.format(context.getString(R.string.minute_ago),Integer.parseInt(minutes));
                } else {
                    result = String.format(context.getString(R.string.minutes_ago),Integer.parseInt(minutes));
                }
            }
        } else {
            result = context.getString(R.string.now);
        }

        return result;
    }

    private String calculateSeconds() {
        long result = Math
                .round((timeDifference * 1.0 / (ONE_SECOND * 1.0)));
        return String.valueOf(result);
    }

    private String calculateMinutes() {
        long result = Math
                .round((timeDifference * 1.0 / (ONE_MINUTE * 1.0)));
        return String.valueOf(result);
    }

    private String calculateHours() {
        long result = Math.round((timeDifference * 1.0 / (ONE_HOUR * 1.0)));
        return String.valueOf(result);
    }

    private String calculateDays() {
        long result = Math.round((timeDifference * 1.0 / (ONE_DAY * 1.0)));
        return String.valueOf(result);
    }

    public String calculateDate() {
        // Uses the default locale and zone: an unpadded day, the full month name and a four-digit
        // year.
        SimpleDateFormat sf = new SimpleDateFormat("d MMMM yyyy");
        Date d = new Date(time);
        return sf.format(d);
    }
}
