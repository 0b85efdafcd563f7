package com.d6.lib;

import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.ads.AdImpressionLogger;
import com.d6.lib.services.DataCache;
import com.d6.lib.services.DataServiceHelper;
import com.d6.lib.utils.D6Util;
import com.d6.lib.utils.SharedPreferencesManager;
import com.d6.lib.utils.TypeFaces;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application under Robolectric: each test gets a new application, so the app's singletons
 * are cleared first; SoLoader can't load native code here, so it runs in test mode.
 */
public class TestD6Application extends D6CommunicatorApplication {

    @Override
    public void onCreate() {
        try {
            // Each class listed here must keep its singleton in a static field named "instance".
            // If one is renamed, every test fails with IllegalStateException.
            for (Class<?> type : new Class<?>[]{SharedPreferencesManager.class, DataCache.class, DataServiceHelper.class,
                    AdImpressionLogger.class, AdConfigCache.class, D6Util.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // This static map would otherwise carry typefaces from one test's application into the
            // next.
            Field cache = TypeFaces.class.getDeclaredField("cache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Set before super.onCreate, so the app's own start-up already sees test mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
