/*
 * Robolectric tests of the main events screen. Each test builds MainActivity over a database
 * seeded through TestSupport's session, then reads back the list adapter, the compact calendar's
 * event dots, the month label and the intents the screen starts. One test lets the activity fetch
 * from the stub server and waits for the DATA_INTENT broadcast. The rest seed rows directly and
 * drive the main looper by hand, so delayed work runs only when a test idles it.
 */
package com.d6.lib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.d6.lib.R;
import com.d6.lib.TestSupport;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.CalendarLocale;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.models.FeedItem;
import com.d6.lib.utils.CalendarFeedItem;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import stub.StubServer;

import static com.d6.lib.TestSupport.app;
import static com.d6.lib.TestSupport.day;
import static com.d6.lib.TestSupport.session;
import static com.d6.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by open(). The view helpers below read from it, so a test must call open() before using
     * them.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Every FeedItem the seeds insert passes 12L as its last argument, which ties it to this
        // feed.
        TestSupport.addFeed(12L, "Zeta school", true, false, false, "school");
    }

    @Test
    public void openingTheEventsFetchesTheCalendarUpdatesIntoTheDatabase() throws Exception {
        // A holder the anonymous receiver can set, since a captured local has to stay effectively
        // final.
        AtomicReference<Intent> broadcast = new AtomicReference<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(intent);
            }
        }, new IntentFilter("DATA_INTENT"));
        StubServer server = TestSupport.startServer();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Building the activity starts the fetch, and waitFor polls until the receiver has
            // caught the broadcast.
            waitFor(() -> broadcast.get() != null);
        } finally {
            // Stopped in finally so that a failing wait still releases the server's port.
            server.stop();
        }
        // The status extra defaults to false, so a broadcast without it fails. The served update
        // is expected to yield event 501 and exactly one series row.
        assertTrue(broadcast.get().getBooleanExtra("PROCESSOR_STATUS", false));
        assertEquals("Winter concert", session().getCalendarDao().load(501L).getDefaultTitle(0));
        assertEquals(1, session().getCalendarREDao().count());
    }

    @Test
    public void theMonthListsItsSingleAndSeriesEventsInStartOrderWithADotEach() {
        seedMonths();
        open();

        // The series rows on the 5th and 20th come out as two entries around the single event on
        // the 10th, ordered by start. The next month's rows are left out.
        assertEquals("[Chess club, Winter concert, Chess club]", titles().toString());
        assertEquals("Chess club", ((TextView) list().getChildAt(0).findViewById(R.id.text_feed_calendar_name)).getText().toString());
        // There is one dot per entry, so three for this month.
        assertEquals(3, calendarView().getEventsForMonth(new Date()).size());

        // Position 1 with id 501 is the Winter concert entry, and its CalendarFeedItem travels to
        // EventActivity as a serializable extra.
        list().performItemClick(list().getChildAt(1), 1, 501L);
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("Winter concert", ((CalendarFeedItem) event.getSerializableExtra("FEED_ITEM")).getDefaultTitle(0));
    }

    @Test
    public void aDayNarrowsTheListAndAnotherMonthShowsItsOwnEvents() throws Exception {
        seedMonths();
        open();

        // Calls the listener as a tap would, for the 10th of this month.
        listener().onDayClick(day(0, 10));
        assertEquals("[Winter concert]", titles().toString());

        // In the next month, the fair on the 8th comes before the series row on the 15th, and the
        // label switches to that month.
        calendarView().scrollRight();
        assertEquals("[Spring fair, Chess club]", titles().toString());
        assertEquals(new SimpleDateFormat("MMM - yyyy", Locale.getDefault()).format(day(1, 1)),
                ((TextView) activity.findViewById(R.id.monthLabel)).getText().toString());
    }

    @Test
    public void showAndHideOpenAndCloseTheCalendar() {
        open();
        TextView button = activity.findViewById(R.id.hideBtn);

        // The first click opens the calendar with an animation. Idling two seconds lets the
        // animation finish so the height is set.
        button.performClick();
        assertEquals("Hide", button.getText().toString());
        assertTrue(calendarView().isAnimating());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(calendarView().getLayoutParams().height > 0);

        button.performClick();
        assertEquals("Show", button.getText().toString());
    }

    @Test
    public void searchNarrowsTheMonthToMatchingTitlesAndAnEmptyTextBringsItBack() {
        seedMonths();
        open();
        EditText searchBox = (EditText) activity.getSupportActionBar().getCustomView();

        // Matching ignores case: CONCERT finds Winter concert, and chess finds both series rows.
        searchBox.setText("CONCERT");
        assertEquals("[Winter concert]", titles().toString());
        searchBox.setText("chess");
        assertEquals("[Chess club, Chess club]", titles().toString());
        // An empty text restores the whole month.
        searchBox.setText("");
        assertEquals(3, titles().size());
    }

    @Test
    public void aDataBroadcastReloadsTheListASecondLater() {
        open();
        assertEquals(0, titles().size());

        addSingle(504L, day(0, 12), "Open day");
        Intent intent = new Intent("DATA_INTENT").putExtra("PROCESSOR_STATUS", true);
        LocalBroadcastManager.getInstance(app()).sendBroadcast(intent);
        // idle() runs only work that is due now. The list is still empty, so the reload must be
        // posted with a delay.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, titles().size());

        // After another second of looper time the delayed reload has run and shows the new row.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("[Open day]", titles().toString());
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-thread work posted during creation before any assertion reads the views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return activity.findViewById(R.id.list_feeds);
    }

    private CompactCalendarView calendarView() {
        return activity.findViewById(R.id.compactcalendar_view);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads the adapter rather than the child views, so entries that are not laid out still
        // count.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // Title index 0 matches the locale index that the seeds insert.
            titles.add(((CalendarFeedItem) list().getAdapter().getItem(i)).getDefaultTitle(0));
        }
        return titles;
    }

    /** The fragment's listener on the calendar view, which a tap on a day calls. */
    private CompactCalendarView.CompactCalendarViewListener listener() throws Exception {
        // Reaches into the library's private fields, so renaming either field there makes this
        // helper throw NoSuchFieldException.
        Field controllerField = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(calendarView());
        Field listenerField = controller.getClass().getDeclaredField("listener");
        listenerField.setAccessible(true);
        return (CompactCalendarView.CompactCalendarViewListener) listenerField.get(controller);
    }

    /** This month: a series on the 5th and 20th around a single event on the 10th; next month: a fair on the 8th, the series on the 15th. */
    private static void seedMonths() {
        addSingle(501L, day(0, 10), "Winter concert");
        addSingle(503L, day(1, 8), "Spring fair");
        session().getFeedItemDao().insert(new FeedItem(502L, 1, false, 12L));
        for (Date start : new Date[]{day(0, 5), day(0, 20), day(1, 15)}) {
            // Each occurrence is its own row under identifier 502, with a 15:00–16:00 slot. No
            // Calendar row is made for 502.
            CalendarRE row = new CalendarRE(502L, start, start, "15:00:00", "16:00:00", null, null);
            session().getCalendarREDao().insert(row);
            // row.getId() is read after the insert, so each title attaches to the row just stored.
            session().getCalendarLocaleDao().insert(new CalendarLocale(null, row.getId(), 0, "Chess club", null, null, null));
        }
    }

    private static void addSingle(long id, Date start, String title) {
        session().getFeedItemDao().insert(new FeedItem(id, 1, false, 12L));
        // Start and end fall on the same date, with an 18:30–20:00 slot.
        session().getCalendarDao().insert(new Calendar(id, start, start, "18:30:00", "20:00:00", null));
        session().getCalendarLocaleDao().insert(new CalendarLocale(null, id, 0, title, null, null, null));
    }
}
