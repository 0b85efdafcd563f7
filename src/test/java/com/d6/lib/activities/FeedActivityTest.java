/*
 * Tests FeedActivity's list of subscribed feeds and the sponsored banners in its rows. The stub
 * server is started before each test and stopped after it. Feeds come from TestSupport.addFeed.
 * openFeeds loads the master settings, waits until the ad cache holds sponsored banners from the
 * served configuration, then builds the activity and returns its list. Impressions and ad fetches
 * are checked through the stub server's request log, and clicks through the intents the activity
 * starts.
 */
package com.d6.lib.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.d6.lib.R;
import com.d6.lib.TestSupport;
import com.d6.lib.adapters.FeedListAdapter;
import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.models.Settings;
import com.d6.lib.services.DataServiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

import static com.d6.lib.TestSupport.app;
import static com.d6.lib.TestSupport.session;
import static com.d6.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {

    /**
     * Serves stubs/data on the port of the app's server address; ads.json and adlog requests go
     * here.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void activeFeedsAreListedByTitleWithTheSchoolsSponsoredBanner() throws Exception {
        TestSupport.addFeed(12L, "Zeta school", true, true, true, "school");
        TestSupport.addFeed(11L, "Alpha school", true, true, false, "school");
        // Feed 13 is inactive, so only feeds 11 and 12 are listed, sorted by title.
        TestSupport.addFeed(13L, "Beta school", false, true, true, "school");
        ListView list = openFeeds();

        assertEquals(2, list.getChildCount());
        assertEquals("Alpha school", feedName(list, 0));
        assertEquals("Zeta school", feedName(list, 1));
        // Alpha has third-party content off, so its row shows no sponsored banner; Zeta has ads,
        // third-party content and the school type, so its row does.
        assertEquals(View.GONE, sponsoredAd(list, 0).getVisibility());
        assertEquals(View.VISIBLE, sponsoredAd(list, 1).getVisibility());
        // Zeta's banner impression is logged with pf=s, for client 12 and user 7 from the served
        // configuration.
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("/adlog?clientId=12&userId=7&bannerId=2&bannerClientId=102&type=i&pf=s&r=")));
        assertEquals(2, ((FeedListAdapter) list.getAdapter()).getAdCount());
    }

    @Test
    public void refreshedAndRecycledRowsShowTheirOwnFeedAndBanner() throws Exception {
        TestSupport.addFeed(12L, "Zeta school", true, true, true, "school");
        TestSupport.addFeed(11L, "Alpha school", true, true, false, "school");
        ListView list = openFeeds();
        FeedListAdapter adapter = (FeedListAdapter) list.getAdapter();

        // Reloading the feeds must not add duplicate rows.
        adapter.retrieveUserFeeds();
        assertEquals(2, adapter.getCount());
        // Binds position 1 into the view recycled from position 0, which showed Alpha without a
        // banner; the row must switch to Zeta and show the banner again.
        View row = adapter.getView(1, list.getChildAt(0), list);
        assertEquals("Zeta school", ((TextView) row.findViewById(R.id.subscribed_feed_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.sponsoredAd).getVisibility());
    }

    @Test
    public void theSponsoredBannerNeedsAdsThirdPartyContentAndTheSchoolType() throws Exception {
        // Ads on but third-party content off: hidden.
        TestSupport.addFeed(12L, "Zeta school", true, true, false, "school");
        assertEquals(View.GONE, sponsoredAd(openFeeds(), 0).getVisibility());

        Settings settings = session().getSettingsDao().load(12L);
        settings.setThirdPartyEnabled(true);
        // Third-party content on but the type is college: hidden.
        settings.setAppType("college");
        session().getSettingsDao().update(settings);
        assertEquals(View.GONE, sponsoredAd(openFeeds(), 0).getVisibility());

        // Ads off: hidden, whatever the type.
        settings.setAppType("School");
        settings.setAdsEnabled(false);
        session().getSettingsDao().update(settings);
        assertEquals(View.GONE, sponsoredAd(openFeeds(), 0).getVisibility());

        // Without a settings row for the feed, the banner stays hidden and the list still opens.
        session().getSettingsDao().delete(settings);
        assertEquals(View.GONE, sponsoredAd(openFeeds(), 0).getVisibility());
    }

    @Test
    public void tappingTheSponsoredBannerOpensItsClickUrl() throws Exception {
        TestSupport.addFeed(12L, "Zeta school", true, true, true, "school");
        ListView list = openFeeds();

        sponsoredAd(list, 0).performClick();

        // The banner click starts a VIEW intent on the ad-log URL with type=c and pf=s.
        String url = shadowOf((FeedActivity) list.getContext()).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith(TestSupport.url("adlog?clientId=12&userId=7&bannerId=2&bannerClientId=102&type=c&pf=s&r=")));
    }

    @Test
    public void tappingAFeedHighlightsItLoadsItsSettingsAndAdsAndOpensItsEvents() throws Exception {
        TestSupport.addFeed(12L, "Zeta school", true, true, true, "school");
        TestSupport.addFeed(11L, "Alpha school", true, false, false, "school");
        ListView list = openFeeds();

        // After sorting, row 1 is Zeta, feed 12; idling the main looper runs the work the click
        // posted.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();

        // The tapped row's name gets the app's blue background.
        assertEquals(app().getResources().getColor(R.color.blue), ((ColorDrawable) list.getChildAt(1).findViewById(R.id.subscribed_feed_name).getBackground()).getColor());
        assertEquals(12L, (long) app().getApplicationSettings().getIdentifier());
        assertEquals(Long.valueOf(12L), AdConfigCache.getInstance().getUserFeedIdentifier());
        assertEquals(MainActivity.class.getName(), shadowOf((FeedActivity) list.getContext()).getNextStartedActivity().getComponent().getClassName());
        // Selecting the feed also requests its ads with pf=mobile and feedId=12.
        waitFor(() -> server.getRequests().contains("/ads.json?pf=mobile&feedId=12"));
    }

    @Test
    public void loadAdsFillsTheCacheFromTheServedConfiguration() throws Exception {
        // The load runs asynchronously, so the test waits until the cache holds a banner.
        DataServiceHelper.getInstance(app()).loadAds("mobile", 12L);
        waitFor(() -> AdConfigCache.getInstance().getRandomBanner() != null);

        AdConfigCache.Banner banner = AdConfigCache.getInstance().getRandomBanner();
        // Relative URLs in the served configuration are resolved against the server address.
        assertEquals(TestSupport.url("ads/banner.png"), banner.getAdUrl());
        assertEquals(TestSupport.url("adlog"), banner.getAdLogUrl());
        assertEquals(320, banner.getWidth());
        // User 7 belongs to client 12, and the configuration lists one sponsored banner.
        assertEquals(Long.valueOf(7L), AdConfigCache.getInstance().getUserIdForClientId(12L));
        assertEquals(1, AdConfigCache.getInstance().getSponsoredBannerList().size());
    }

    /** As after sign-in: the master settings have fetched the ad configuration when the feeds open. */
    private static ListView openFeeds() throws Exception {
        app().getApplicationSettings();
        // Waiting here means the rows are bound after the sponsored banners are in the cache.
        waitFor(() -> !AdConfigCache.getInstance().getSponsoredBannerList().isEmpty());
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // Runs the posted layout work so that the list has child rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the first child of the content view.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String feedName(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.subscribed_feed_name)).getText().toString();
    }

    /**
     * Looks rows up by visible child index, which matches the adapter position only while the list
     * is scrolled to the top.
     */
    private static View sponsoredAd(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.sponsoredAd);
    }
}
