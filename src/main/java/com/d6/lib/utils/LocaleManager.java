/*
 * Wraps a context so its resources use the language the user stored in preferences.
 */
package com.d6.lib.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the user's language choice to a screen's context.
 */
public class LocaleManager {

    public static Context setLocale(Context context) {
        int lang = SharedPreferencesManager.getInstance(context).getLanguageChoice();
        // Copies the configuration so the original context is left unchanged. A stored id outside
        // Lang's table falls back to "en" through encodeLang.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(Lang.encodeLang(lang)));
        return context.createConfigurationContext(config);
    }
}
