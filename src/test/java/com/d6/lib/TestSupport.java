package com.d6.lib;

import android.net.Uri;
import android.os.Looper;

import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Feed;
import com.d6.lib.models.Settings;
import com.d6.lib.models.UserFeed;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    public static D6CommunicatorApplication app() {
        return (D6CommunicatorApplication) RuntimeEnvironment.getApplication();
    }

    public static DaoSession session() {
        return app().getDaoSession();
    }

    /** The stub server on the port of the app's server_url setting, serving stubs/data. */
    public static StubServer startServer() throws IOException {
        // The port comes from the server_url resource, so the stub listens where the app already
        // sends requests. "stubs/data" is resolved against the working directory.
        return new StubServer(new File("stubs/data"), Uri.parse(url("")).getPort());
    }

    /** An address on the app's server. */
    public static String url(String path) {
        // The path is appended as given, with no separator added. url("") is the base address
        // itself.
        return app().getString(R.string.server_url) + path;
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The real sleep lets work on other threads, such as requests to the stub, move on.
        // idleFor then runs what they posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** A subscribed feed with its own settings: ads and third-party content on or off, and the app type. */
    public static void addFeed(long id, String title, boolean active, boolean ads, boolean thirdParty, String appType) {
        // The feed, its subscription and its settings all share one id. An inactive feed is not
        // listed by the feed screen.
        session().getFeedDao().insert(new Feed(id, title, null));
        session().getUserFeedDao().insert(new UserFeed(id, active, id));
        session().getSettingsDao().insert(new Settings(id, "#2E7D32", appType, url(""), ads, thirdParty, false, true, true, true, null));
    }

    /** Midnight of a day in this month (0) or a later one. */
    public static Date day(int monthsAhead, int dayOfMonth) {
        // Calendar is lenient, so a day past the month's end rolls over. For example, day(0, 31)
        // in a 30-day month gives the 1st of the next month.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.add(java.util.Calendar.MONTH, monthsAhead);
        cal.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
        // The date is midnight in the default time zone, so tests can add a time as milliseconds.
        // For example, 18:30 is DAY + 1,110 minutes, which is DAY + 66,600,000 ms.
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
