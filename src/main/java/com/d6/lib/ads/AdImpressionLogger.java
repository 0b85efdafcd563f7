package com.d6.lib.ads;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.d6.lib.D6CommunicatorApplication;

import java.util.Random;

/**
 * Sends each banner impression to the banner's ad log URL.
 */
public class AdImpressionLogger {

    public static final String TAG = "ADIMPRESSIONLOGGER";

    private static AdImpressionLogger instance;
    private final D6CommunicatorApplication application;

    private AdImpressionLogger(D6CommunicatorApplication application) {
        this.application = application;
    }

    /** The first call, at application start, gives the context; later calls may pass null. */
    public static synchronized AdImpressionLogger getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds on to no activity.
            instance = new AdImpressionLogger((D6CommunicatorApplication) context.getApplicationContext());
        }
        return instance;
    }

    public void logImpression(BannerImpression impression) {
        String url = logUrl(impression.getBanner(), "i", impression.getPf());
        // The response body is ignored. A failed request is only logged, never retried.
        application.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "Impression not logged: " + error);
            }
        }));
    }

    /** The ad log URL for one banner event: type "c" for a click, "i" for an impression. */
    public static String logUrl(AdConfigCache.Banner banner, String type, String pf) {
        // Example: clientId 3 with userId 7, bannerId 12, bannerClientId 5, type "i" and pf "x"
        // gives adLogUrl?clientId=3&userId=7&bannerId=12&bannerClientId=5&type=i&pf=x&r=<random>.
        // A client without a user id gives userId=null.
        String url = new StringBuilder(banner.getAdLogUrl()).append("?clientId=%d").append("&userId=%d")
                .append("&bannerId=%d").append("&bannerClientId=%d").append("&type=").append(type)
                .append("&pf=%s").append("&r=%d").toString();
        // r is a fresh random int on each call, so repeated events rarely share a URL.
        return String.format(url, banner.getClientId(), AdConfigCache.getInstance().getUserIdForClientId(banner.getClientId()),
                banner.getBannerId(), banner.getBannerClientId(), pf, new Random().nextInt());
    }
}
