/*
 * Checks that a CalendarFeedItem built from a series row adds the row's HH:mm times to its date.
 * 09:30 is 570 minutes, or 34,200,000 ms past the date, and 17:45 is 63,900,000 ms.
 */
package com.d6.lib.utils;

import com.d6.lib.TestSupport;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.models.FeedItem;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class CalendarFeedItemTest {

    @Test
    public void aSeriesOccurrencesHourMinuteTimesSetItsStartAndEnd() {
        Date day = TestSupport.day(0, 10);
        CalendarFeedItem item = new CalendarFeedItem(new FeedItem(1L), new CalendarRE(1L, day, day, "09:30", "17:45", null, null));

        assertEquals(day.getTime() + (9 * 60 + 30) * 60000L, item.getStartTS().getTime());
        assertEquals(day.getTime() + (17 * 60 + 45) * 60000L, item.getEndTS().getTime());
    }
}
