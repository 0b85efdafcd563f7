package em.app.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the EmTracker analytics service, which can't be had here: it logs each screen
 * that starts tracking and sends nothing.
 */
public class EmTracker {

    private static final EmTracker instance = new EmTracker();

    public static EmTracker getInstance(Context context, String group, String app, String screen, String appId, boolean debug) {
        Log.d("EmTracker", app + ": " + screen);
        return instance;
    }

    public EmTracker getTracker() {
        return this;
    }
}
