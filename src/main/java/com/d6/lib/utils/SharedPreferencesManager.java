package com.d6.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.d6.lib.activities.RegistrationActivity;

/**
 * The user's identity, registration state and language choices, kept in the app's shared
 * preferences.
 */
public class SharedPreferencesManager {

    private static final String PREFERENCES_NAME = "d6communicator";
    private static final String USER_EMAIL = "USER_EMAIL";
    private static final String USER_NAME = "USER_NAME";
    private static final String NEEDS_AUTH = "NEEDS_AUTH";
    private static final String BOOT_LANGUAGE = "BOOT_LANGUAGE";
    private static final String LANGUAGE_CHOICE = "LANGUAGE_CHOICE";

    private static SharedPreferencesManager instance;
    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        // MODE_PRIVATE limits the file to this app.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton does not keep a screen's context
            // alive.
            instance = new SharedPreferencesManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Language id (see Lang) of the start-up screens; 0 (English) until one is stored. */
    public int getBootLanguage() {
        return preferences.getInt(BOOT_LANGUAGE, 0);
    }

    /** Language id (see Lang) the user chose for content; 0 (English) until one is stored. */
    public int getLanguageChoice() {
        return preferences.getInt(LANGUAGE_CHOICE, 0);
    }

    public String getUserEmail() {
        // Gives an empty string, not null, when nothing is stored; hasRegistered relies on that.
        return preferences.getString(USER_EMAIL, "");
    }

    public void setUserEmail(String email) {
        // apply() writes in the background, but the new value is readable at once. Storing null
        // removes the key, which reads back as "".
        preferences.edit().putString(USER_EMAIL, email).apply();
    }

    public void setUserName(String name) {
        preferences.edit().putString(USER_NAME, name).apply();
    }

    /** A new user needs to sign in until setNeedsAuth(false) is stored. */
    public boolean needsAuth() {
        // Defaults to true, so a fresh install requires sign-in.
        return preferences.getBoolean(NEEDS_AUTH, true);
    }

    public void setNeedsAuth(boolean needsAuth) {
        preferences.edit().putBoolean(NEEDS_AUTH, needsAuth).apply();
    }

    /** Registered means an e-mail is stored; skipping registration stores an empty one. */
    public boolean hasRegistered() {
        return !getUserEmail().isEmpty();
    }

    public String getRegistrationId() {
        // The key is shared with RegistrationActivity; the result is an empty string when no id is
        // stored.
        return preferences.getString(RegistrationActivity.PROPERTY_REG_ID, "");
    }
}
