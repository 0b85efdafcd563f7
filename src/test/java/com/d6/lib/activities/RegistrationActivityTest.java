/*
 * Robolectric tests of the sign-in screen. Each test builds RegistrationActivity, drives its
 * fields and buttons, and checks which activity it starts next and what SharedPreferencesManager
 * holds afterwards. Routing depends on the stored email, the needs-auth flag and the settings row
 * with key 0. Later steps within one test therefore see what earlier steps stored.
 */
package com.d6.lib.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.d6.lib.R;
import com.d6.lib.models.Settings;
import com.d6.lib.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.d6.lib.TestSupport.app;
import static com.d6.lib.TestSupport.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    @Test
    public void signingInStoresTheUserAndOpensTheFeeds() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Checks the screen's branding: a logo drawable, the app name, and a link whose click
        // opens the server's root address.
        assertNotNull(((ImageView) activity.findViewById(R.id.registration_activity_logo)).getDrawable());
        assertEquals("Communicator", text(activity, R.id.registration_activity_app_name));
        TextView link = activity.findViewById(R.id.link);
        assertEquals("localhost", link.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), link.getCurrentTextColor());
        link.performClick();
        // The started intent's data carries the port as well, although the link text shows only
        // the host.
        assertEquals("http://localhost:8089/", shadowOf(activity).getNextStartedActivity().getDataString());

        signIn(activity, "ann@example.org", "Ann");

        // A successful sign-in stores the email, clears needsAuth and opens FeedActivity.
        assertEquals(FeedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ann@example.org", SharedPreferencesManager.getInstance(app()).getUserEmail());
        assertFalse(SharedPreferencesManager.getInstance(app()).needsAuth());
    }

    @Test
    public void aMalformedEmailAndThenAnEmptyNameEachShowTheirDialog() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

        // ann@ has no domain, so it is rejected with the e-mail dialog.
        signIn(activity, "ann@", "Ann");
        assertEquals("Invalid e-mail", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());

        // With the email now valid, the empty name gets its own dialog.
        signIn(activity, "ann@example.org", "");
        assertEquals("Invalid name", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        // Neither failed attempt started an activity, so the queue is empty.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skipDisabledRegistrationAndAReturningUserEachLeadToTheEvents() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        activity.findViewById(R.id.button_skip).performClick();
        // Skip leads to MainActivity without storing any email.
        assertMain(activity);
        assertEquals("", SharedPreferencesManager.getInstance(app()).getUserEmail());

        // A returning user is one with a stored email and needsAuth false. Such a user is sent
        // straight to MainActivity on setup, with no click.
        SharedPreferencesManager.getInstance(app()).setUserEmail("ann@example.org");
        SharedPreferencesManager.getInstance(app()).setNeedsAuth(false);
        assertMain(Robolectric.buildActivity(RegistrationActivity.class).setup().get());

        // Row 0 holds the registration switches. Turning both off hides Skip and still routes to
        // the events.
        Settings master = session().getSettingsDao().load(0L);
        master.setRegistrationEnabled(false);
        master.setRegistrationSkip(false);
        session().getSettingsDao().update(master);
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.button_skip).getVisibility());
        assertMain(activity);
        // The email stored for the returning user is expected to be empty again after this start.
        assertEquals("", SharedPreferencesManager.getInstance(app()).getUserEmail());
    }

    private static void signIn(RegistrationActivity activity, String email, String name) {
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_username)).setText(name);
        activity.findViewById(R.id.button_sign_in).performClick();
    }

    private static void assertMain(RegistrationActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String text(RegistrationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
