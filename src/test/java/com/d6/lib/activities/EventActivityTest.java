/*
 * Drives EventActivity under Robolectric with calendar items built in the database. It checks the
 * details shown for a single event and for a series occurrence, the hiding of rows that have no
 * value, the calendar-edit and link intents, the tap-toggled zoom bar and the ad banners. setUp
 * adds feed 12 and feed item 501, which every event here refers to. single() overwrites event 501
 * and its one locale row before each open(), so one test can open several items in turn. The
 * banner tests set up ads through AdConfigCache and feed 14's settings, and one of them reads
 * ad-log requests from the stub server.
 */
package com.d6.lib.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.d6.lib.R;
import com.d6.lib.TestSupport;
import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.CalendarLocale;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.models.FeedItem;
import com.d6.lib.utils.CalendarFeedItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stub.StubServer;

import static com.d6.lib.TestSupport.app;
import static com.d6.lib.TestSupport.session;
import static com.d6.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    /**
     * Midnight on the tenth of this month: single events start on this day, so the expected times
     * are offsets from it.
     */
    private static final Date DAY = TestSupport.day(0, 10);
    /**
     * Set by open(); each call replaces it with a newly built activity.
     */
    private EventActivity activity;

    @Before
    public void setUp() {
        // Feed 12 has ads and third-party content off, so banners stay hidden unless a test
        // switches to feed 14's settings.
        TestSupport.addFeed(12L, "Zeta school", true, false, false, "school");
        // Item 501 of feed 12; the calendar rows below refer to this identifier and readFlag reads
        // its row.
        session().getFeedItemDao().insert(new FeedItem(501L, 1, false, 12L));
    }

    @Test
    public void aSingleEventShowsItsDetailsAndIsMarkedRead() {
        open(single("18:30:00", "20:00:00", "Hall", "Choir", "http://localhost/concert"));

        // Opening the event sets READ on item 501 in FEED_ITEM.
        assertEquals("1", readFlag());
        assertEquals("Concert", text(R.id.text_title));
        assertEquals("Concert", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Zeta school", text(R.id.text_host));
        // The date uses the long form in the default locale; when start and end fall on the same
        // day, only one date is shown.
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy").format(DAY), text(R.id.text_date));
        // Seconds are dropped from the stored HH:mm:ss times.
        assertEquals("18:30 - 20:00", text(R.id.text_time));
        assertEquals("Hall", text(R.id.text_location));
        assertEquals("Choir", text(R.id.text_description));

        // Tapping the link row starts a VIEW intent on the URL exactly as stored.
        activity.findViewById(R.id.link_container).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/concert", view.getDataString());
    }

    @Test
    public void aSeriesOccurrenceShowsItsDateRangeAndHidesItsMissingLocation() {
        Date end = TestSupport.day(0, 12);
        // A series row from the 10th to the 12th, with equal start and end times and no location.
        CalendarRE row = new CalendarRE(501L, DAY, end, "09:00:00", "09:00:00", null, null);
        session().getCalendarREDao().insert(row);
        session().getCalendarLocaleDao().insert(new CalendarLocale(null, row.getId(), 0, "Trip", "Bring lunch", null, null));
        // Resolves the locale list on the entity before it is wrapped, so the item handed to the
        // activity carries the title and texts.
        row.getCalendarLocaleList();
        open(new CalendarFeedItem(session().getFeedItemDao().load(501L), row));

        assertEquals("Trip", text(R.id.text_title));
        SimpleDateFormat format = new SimpleDateFormat("EEEE, dd MMMM yyyy");
        // Different start and end days show as a range joined by " - ".
        assertEquals(format.format(DAY) + " - " + format.format(end), text(R.id.text_date));
        // Equal start and end times show only the start time.
        assertEquals("09:00", text(R.id.text_time));
        assertEquals(View.GONE, activity.findViewById(R.id.location_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.location_line).getVisibility());
        assertEquals("1", readFlag());
    }

    @Test
    public void rowsWithoutAValueAreHidden() {
        // Every optional value is null, so every row that depends on one must be hidden together
        // with its divider line.
        open(single(null, null, null, null, null));

        for (int id : new int[]{R.id.time_container, R.id.time_line, R.id.location_container, R.id.description_container,
                R.id.description_line, R.id.link_container, R.id.link_line}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // The date row still shows, because the dates are set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.date_container).getVisibility());
    }

    @Test
    public void addToCalendarStartsAnEditWithTheEventsTimesAndTexts() {
        open(single("18:30:00", "20:00:00", "Hall", "Choir", null));

        activity.findViewById(R.id.button_add_to_calendar).performClick();

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // beginTime is the start day plus 18:30: (18*60+30) minutes = 1,110 minutes = 66,600,000
        // ms after midnight.
        assertEquals(DAY.getTime() + (18 * 60 + 30) * 60000L, edit.getLongExtra("beginTime", 0));
        // endTime is the same day at 20:00, which is 72,000,000 ms after midnight.
        assertEquals(DAY.getTime() + 20 * 3600000L, edit.getLongExtra("endTime", 0));
        assertEquals("Concert", edit.getStringExtra("title"));
        assertEquals("Hall", edit.getStringExtra("eventLocation"));
        assertEquals("Choir", edit.getStringExtra("description"));
    }

    @Test
    public void addToCalendarEndsOnTheEndDateAtTheStartTimeWhenNoEndIsGivenAndNeedsNoStartDate() {
        Date end = TestSupport.day(0, 12);
        // Starts on the 10th and ends on the 12th, with a start time and no end time.
        open(single(DAY, end, "18:30:00", null, null, null, null));

        activity.findViewById(R.id.button_add_to_calendar).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DAY.getTime() + (18 * 60 + 30) * 60000L, edit.getLongExtra("beginTime", 0));
        // With no end time, the end is the end date at the start time: the 12th plus 66,600,000
        // ms.
        assertEquals(end.getTime() + (18 * 60 + 30) * 60000L, edit.getLongExtra("endTime", 0));

        // With neither date set, the add button must still start an edit without failing.
        open(single(null, null, "18:30:00", "20:00:00", null, null, null));
        activity.findViewById(R.id.button_add_to_calendar).performClick();
        assertEquals(Intent.ACTION_EDIT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aLinkThatNoAppOpensLeavesTheScreenOpen() {
        // With activity checking on, starting an intent that nothing resolves throws, so these
        // clicks pass only if the activity handles that case itself.
        shadowOf(app()).checkActivities(true);
        open(single("18:30:00", null, null, null, "www.example.org"));
        activity.findViewById(R.id.link_container).performClick();

        // The same check for a series occurrence, whose link comes from its locale row.
        CalendarRE row = new CalendarRE(501L, DAY, DAY, null, null, null, null);
        session().getCalendarREDao().insert(row);
        session().getCalendarLocaleDao().insert(new CalendarLocale(null, row.getId(), 0, "Trip", null, null, "www.example.org"));
        row.getCalendarLocaleList();
        open(new CalendarFeedItem(session().getFeedItemDao().load(501L), row));
        activity.findViewById(R.id.link_container).performClick();
        // Neither click recorded a started activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapTogglesTheZoomBarWhichResizesTheTexts() {
        open(single("18:30:00", "20:00:00", "Hall", "Choir", null));
        View zoomBarContainer = activity.findViewById(R.id.zoom_bar_container);
        // The zoom bar starts hidden.
        assertEquals(View.GONE, zoomBarContainer.getVisibility());

        // The first tap shows the bar. Advancing the main looper 500 ms after each tap lets the
        // work that the tap posted run before the next step.
        tap();
        assertEquals(View.VISIBLE, zoomBarContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second tap hides the bar as INVISIBLE, not GONE, so the bar keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, zoomBarContainer.getVisibility());

        ((SeekBar) activity.findViewById(R.id.zoom_bar)).setProgress(6);
        // At progress 6 the date label is 20sp and the date value 18sp; getTextSize reports
        // pixels, hence the conversion through sp().
        assertEquals(sp(20), ((TextView) activity.findViewById(R.id.text_date_label)).getTextSize(), 0.01);
        assertEquals(sp(18), ((TextView) activity.findViewById(R.id.text_date)).getTextSize(), 0.01);
    }

    @Test
    public void withAdsEnabledABannerShowsLogsAnImpressionAndOpensItsClickUrl() throws Exception {
        // Feed 14 has ads on, and loading its settings points the ad cache at feed 14.
        TestSupport.addFeed(14L, "Ads school", true, true, true, "school");
        app().loadClientSettings(14L);
        StubServer server = TestSupport.startServer();
        try {
            // The banner belongs to client 12, and user 7 maps to client 12, so log queries carry
            // clientId=12&userId=7; the banner's relative URLs are resolved against the stub
            // server address.
            AdConfigCache.getInstance().setConfig(new JSONObject("{banners: [{bannerId: 1, clientId: 12, bannerClientId: 101,"
                    + " fileName: 'b.png', adUrl: 'ads/banner.png', adLogUrl: 'adlog', width: 320, height: 50}], users: [{clientId: 12, userId: 7}]}"), TestSupport.url(""));
            open(single("18:30:00", null, null, null, null));

            // A PNG banner uses the plain image view and leaves the GIF view hidden.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAd).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.imgAdGif).getVisibility());
            // The impression is logged with type=i and pf=m. Only the prefix is matched, because
            // the r parameter is not fixed.
            waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("/adlog?clientId=12&userId=7&bannerId=1&bannerClientId=101&type=i&pf=m&r=")));
        } finally {
            server.stop();
        }
        // The click needs no server: it starts a VIEW intent on the log URL with type=c.
        activity.findViewById(R.id.imgAd).performClick();
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith(TestSupport.url("adlog?clientId=12&userId=7&bannerId=1&bannerClientId=101&type=c&pf=m&r=")));
    }

    @Test
    public void aGifBannerShowsThroughFrescoAndWithAdsDisabledNeitherBannerShows() throws Exception {
        AdConfigCache.getInstance().setConfig(new JSONObject("{banners: [{bannerId: 1, clientId: 12, bannerClientId: 101,"
                + " fileName: 'b.gif', adUrl: 'ads/b.gif', adLogUrl: 'adlog', width: 320, height: 50}]}"), TestSupport.url(""));
        // The current settings are feed 12's, with ads off, so neither banner view shows although
        // the cache holds a banner.
        open(single(null, null, null, null, null));
        assertEquals(View.GONE, activity.findViewById(R.id.imgAd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgAdGif).getVisibility());

        // After switching to feed 14, whose ads are on, the .gif banner goes to the Fresco view,
        // which must have a controller set.
        TestSupport.addFeed(14L, "Ads school", true, true, true, "school");
        app().loadClientSettings(14L);
        open(single(null, null, null, null, null));
        assertEquals(View.GONE, activity.findViewById(R.id.imgAd).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAdGif).getVisibility());
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) activity.findViewById(R.id.imgAdGif)).getController() != null);
    }

    private static CalendarFeedItem single(String startTime, String endTime, String location, String details, String url) {
        // A same-day event on DAY.
        return single(DAY, DAY, startTime, endTime, location, details, url);
    }

    /**
     * insertOrReplace and deleteAll keep exactly one event 501 and one locale-0 row titled
     * Concert, so repeated calls in one test don't pile up rows. The locale list is resolved
     * before wrapping so the item carries it.
     */
    private static CalendarFeedItem single(Date start, Date end, String startTime, String endTime, String location, String details, String url) {
        Calendar calendar = new Calendar(501L, start, end, startTime, endTime, null);
        session().getCalendarDao().insertOrReplace(calendar);
        session().getCalendarLocaleDao().deleteAll();
        session().getCalendarLocaleDao().insert(new CalendarLocale(null, 501L, 0, "Concert", details, location, url));
        calendar.getCalendarLocaleList();
        return new CalendarFeedItem(session().getFeedItemDao().load(501L), calendar);
    }

    private void open(CalendarFeedItem item) {
        // The item reaches the activity as an intent extra; setup() takes the activity through
        // create, start and resume until it is visible.
        Intent intent = new Intent(app(), EventActivity.class).putExtra(FeedItemActivity.FEED_ITEM, item);
        activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String readFlag() {
        // Reads the column as text, so the assertions compare against "1".
        Cursor cursor = session().getDatabase().rawQuery("SELECT READ FROM FEED_ITEM WHERE IDENTIFIER = ?", new String[]{"501"});
        cursor.moveToFirst();
        String read = cursor.getString(0);
        cursor.close();
        return read;
    }

    /**
     * A down and an up 2 px apart at the same moment stay within touch slop, so the page takes
     * them as a tap rather than a drag.
     */
    private void tap() {
        View page = activity.findViewById(R.id.layout_touch);
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 52, 0));
    }

    /**
     * Converts sp to pixels with the activity's display metrics, to compare with
     * TextView.getTextSize.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }
}
