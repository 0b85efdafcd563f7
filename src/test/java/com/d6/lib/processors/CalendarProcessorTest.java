/*
 * Robolectric tests of CalendarProcessor. Each test feeds a JSON response to process(), lets the
 * main looper deliver the result broadcast, and checks the rows stored through the session's DAOs.
 * Single events go to the Calendar table and series occurrences to CalendarRE rows. Each run ends
 * with a DATA_INTENT broadcast carrying a status flag and request code 7.
 */
package com.d6.lib.processors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.d6.lib.daos.CalendarREDao;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.CalendarRE;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.d6.lib.TestSupport.app;
import static com.d6.lib.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarProcessorTest {

    /**
     * Filled by the receiver registered before each test. assertStatus reads only the newest
     * entry.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void listen() {
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("DATA_INTENT"));
    }

    @Test
    public void aSingleEventIsStoredWithItsLocalesAndAnnounced() throws Exception {
        // org.json's lenient parser accepts the unquoted keys and single-quoted strings used here.
        process("{update: [{identifier: 501, startDate: '2026-12-18', startTime: '18:30:00', endDate: '2026-12-19', endTime: '20:00:00', relId: '0x10',"
                + " lang: {en: {title: 'Concert', location: 'Hall', details: 'Choir', url: 'http://localhost/c'}, fr: {title: 'Concert FR'}}}]}");

        Calendar calendar = session().getCalendarDao().load(501L);
        assertEquals("2026-12-18 18:30", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getStartDate()));
        assertEquals("2026-12-19", new java.text.SimpleDateFormat("yyyy-MM-dd").format(calendar.getEndDate()));
        // relId '0x10' is read as hexadecimal, which gives 16.
        assertEquals(16, (int) calendar.getRelId());
        // Index 1 yields the fr title, while index 0 yields the en location and url.
        assertEquals("Concert FR", calendar.getDefaultTitle(1));
        assertEquals("Hall", calendar.getDefaultLocation(0));
        assertEquals("http://localhost/c", calendar.getDefaultURL(0));
        assertStatus(true);
    }

    @Test
    public void aSeriesIsStoredRowByRowWithLocalesOnTheRowAndDeletedWithThem() throws Exception {
        // seriesEvent is accepted both as boolean true and as the string 'true'.
        process("{update: [{identifier: 502, seriesEvent: true, startDate: '2026-12-07', lang: {en: {title: 'Chess'}}},"
                + " {identifier: 502, seriesEvent: 'true', startDate: '2026-12-14', lang: {en: {title: 'Chess 2'}}}]}");
        List<CalendarRE> rows = series(502L);
        assertEquals(2, rows.size());
        assertEquals("Chess 2", rows.get(1).getDefaultTitle(0));
        // A series makes no Calendar row under its identifier.
        assertNull(session().getCalendarDao().load(502L));

        // Deleting the series removes all of its rows and their locales. The unknown single event
        // 9 does not turn the status false.
        process("{delete: [{identifier: 502, seriesEvent: 'true'}, {identifier: 9, seriesEvent: 'false'}]}");
        assertEquals(0, series(502L).size());
        assertEquals(0, session().getCalendarLocaleDao().count());
        assertStatus(true);
    }

    @Test
    public void aStartDateThatDoesNotParseStoresNoSingleEventAndReportsAnError() throws Exception {
        // One unparseable date in the batch leaves no Calendar row at all, the well-formed 501
        // included, and the status reports false.
        process("{update: [{identifier: 501, startDate: '2026-12-18'}, {identifier: 503, startDate: '18.12.2026'}]}");

        assertEquals(0, session().getCalendarDao().count());
        assertStatus(false);
    }

    private static void process(String response) throws Exception {
        new CalendarProcessor(app(), session()).process(new JSONObject(response));
        // LocalBroadcastManager delivers on the main looper, so idling it is what brings the
        // broadcast into the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<CalendarRE> series(long identifier) {
        return session().getCalendarREDao().queryBuilder().where(CalendarREDao.Properties.Identifier.eq(identifier)).list();
    }

    private void assertStatus(boolean status) {
        Intent last = broadcasts.get(broadcasts.size() - 1);
        // The default is the opposite of the expected value, so a broadcast lacking the extra
        // fails.
        assertEquals(status, last.getBooleanExtra("PROCESSOR_STATUS", !status));
        assertEquals(7, last.getIntExtra("DATA_REQUEST", 0));
    }
}
