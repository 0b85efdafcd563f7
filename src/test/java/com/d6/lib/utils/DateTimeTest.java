/*
 * Checks DateTime's relative labels against the current time. 30 seconds reads Just now, 5 minutes
 * and 3 days read as counts, and 70 minutes rounds down to 1 hour. 8 days ago falls back to the
 * full date in d MMMM yyyy form. now is taken once, and each case sits well inside its band, so
 * the small delay before each instance is built does not change the label.
 */
package com.d6.lib.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateTimeTest {

    @Test
    public void timeStringGoesFromNowThroughMinutesHoursAndDaysToTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertEquals("Just now", new DateTime(context, now - 30 * DateTime.ONE_SECOND).getTimeString());
        assertEquals("5 minutes ago", new DateTime(context, now - 5 * DateTime.ONE_MINUTE).getTimeString());
        assertEquals("1 hour ago", new DateTime(context, now - 70 * DateTime.ONE_MINUTE).getTimeString());
        assertEquals("3 days ago", new DateTime(context, now - 3 * DateTime.ONE_DAY).getTimeString());
        long weekAgo = now - 8 * DateTime.ONE_DAY;
        assertEquals(new SimpleDateFormat("d MMMM yyyy").format(new Date(weekAgo)), new DateTime(context, weekAgo).getTimeString());
    }
}
