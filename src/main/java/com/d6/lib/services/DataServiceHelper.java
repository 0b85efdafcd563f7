/*
 * Singleton that queues Volley JSON requests against the server_url base string and routes each
 * response. For ads, the response is passed with its URL to AdConfigCache. For calendar updates,
 * it goes to a new CalendarProcessor, which writes it to the database. Both requests share one
 * error listener that only logs. The base URL is read once when the singleton is built, and it is
 * joined to each path without adding a separator.
 */
package com.d6.lib.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.processors.CalendarProcessor;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;

/**
 * Sends the app's requests to its server (base URL: the server_url setting) and hands the answers
 * on.
 */
public class DataServiceHelper {

    public static final String TAG = "DATASERVICEHELPER";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataServiceHelper instance;
    private final D6CommunicatorApplication application;
    private final String serverUrl;

    private DataServiceHelper(D6CommunicatorApplication application) {
        this.application = application;
        this.serverUrl = application.getString(R.string.server_url);
    }

    public static synchronized DataServiceHelper getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, not the caller's context, so a screen passed in is
            // not kept alive. The cast fails if the application class is not
            // D6CommunicatorApplication.
            instance = new DataServiceHelper((D6CommunicatorApplication) context.getApplicationContext());
        }
        return instance;
    }

    /** Fetches the ad configuration for the platform and feed (null: the master app) into AdConfigCache. */
    public void loadAds(String platform, Long feedId) {
        // Example: platform "android" with feedId 42 gives serverUrl +
        // "ads.json?pf=android&feedId=42". A null feedId leaves out the feedId parameter. Values
        // are joined in as they are, without URL encoding.
        final String url = serverUrl + "ads.json?pf=" + platform + (feedId == null ? "" : "&feedId=" + feedId);
        application.getRequestQueue().add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AdConfigCache.getInstance().setConfig(response, url);
                } catch (JSONException | MalformedURLException e) {
                    // A bad config or URL is only logged; the cache keeps whatever it held before,
                    // and no error is reported to callers.
                    D6CommunicatorApplication.logExceptionToCrashlytics(e);
                }
            }
        }, errorListener));
    }

    /** Fetches the calendar updates and runs them through CalendarProcessor. */
    public void loadCalendarUpdates() {
        application.getRequestQueue().add(new JsonObjectRequest(serverUrl + "calendar.json", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each response gets a fresh processor, which writes into the shared DaoSession
                // and then reports through its own completion or error callback.
                new CalendarProcessor(application, application.getDaoSession()).process(response);
            }
        }, errorListener));
    }

    /**
     * Shared by both requests; a failed request is only logged under TAG, with no broadcast or
     * callback to any screen.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.w(TAG, "Request failed: " + error);
        }
    };
}
