/*
 * Registration screen that builds its form from the current application settings: logo, app name,
 * a link to the app URL's host, and the accent colour. Sign-in validates the e-mail and then the
 * name, stores both in shared preferences, clears the needs-auth flag and opens FeedActivity.
 * Settings can hide the skip button, or disable registration altogether, which blanks the stored
 * identity and opens MainActivity. A user who has registered and does not need auth is also sent
 * straight to MainActivity. The base context is wrapped by LocaleManager, so resources follow the
 * chosen locale.
 */
package com.d6.lib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Settings;
import com.d6.lib.utils.LocaleManager;
import com.d6.lib.utils.SharedPreferencesManager;

import em.app.tracker.EmTracker;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registration screen that collects the user's e-mail and name.
 */
public class RegistrationActivity extends Activity {

    public static final String PROPERTY_REG_ID = "PROPERTY_RED_ID";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String DEFAULT_USER_NAME = "USER NAME";
    private static final String PROPERTY_APP_VERSION = "PROPERTY_APP_VERSION";
    public final String TAG = "REGISTRATION_ACTIVITY";
    public AtomicInteger atomicInteger = new AtomicInteger();
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";


    private ImageView logo;
    private TextView link;
    private TextView appName;
    private View container;
    private EditText editName;
    private EditText editEmail;
    private View buttonSkip;
    private Button buttonSignIn;
    public Context context;
    public SharedPreferencesManager sharedPref;
    private SharedPreferencesManager sharedPreferencesManager;
    private String regID;
    private DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EmTracker.getInstance(getApplicationContext(), "com.d6", "school-communicator", "RegistrationActivity", "YOUR_EMTRACKER_APP_ID", false).getTracker();


        ApplicationInfo ai = null;
        try {
            // The GET_META_DATA flag is what makes metaData filled in on the returned
            // ApplicationInfo.
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final Bundle metaData = ai.metaData;

        setContentView(R.layout.activity_registration);

        // The listeners below read this field when they are clicked, so they use the instance
        // assigned last in onCreate, which is the one built from the application context.
        sharedPreferencesManager = SharedPreferencesManager.getInstance(this);

        daoSession = ((D6CommunicatorApplication) getApplication()).getDaoSession();

        this.logo = (ImageView) findViewById(R.id.registration_activity_logo);
        this.appName = (TextView) findViewById(R.id.registration_activity_app_name);
        this.container = findViewById(R.id.registration_activity_background);
        this.editEmail = (EditText) findViewById(R.id.edit_email);
        this.editName = (EditText) findViewById(R.id.edit_username);
        this.buttonSkip = findViewById(R.id.button_skip);

        final Settings settings = ((D6CommunicatorApplication)getApplication()).getApplicationSettings();

        this.logo.setImageDrawable(settings.getLogoDrawable(getResources()));

        this.appName.setText(getString(R.string.d6_communicator));
        this.link = (TextView) findViewById(R.id.link);
        // Only the host part of the app URL is shown; the full URL opens when the text is tapped.
        this.link.setText(Uri.parse(settings.getAppUrl()).getHost());
        this.link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(settings.getAppUrl()));
                startActivity(i);
            }
        });
        link.setTextColor(Color.parseColor(settings.getColor()));

        this.buttonSignIn = ((Button) findViewById(R.id.button_sign_in));
        this.buttonSignIn.setBackgroundColor(Color.parseColor(settings.getColor()));

        this.buttonSignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = editEmail.getText().toString();
                String name = editName.getText().toString();
                // The e-mail is checked before the name, so only the first failing check appears
                // in the dialog.
                if (!validateEmail(email)) {
                    popup(getResources()
                            .getString(R.string.invalid_email_title),
                            getResources()
                                    .getString(R.string.invalid_email));
                } else if (!validateName(name)) {
                    popup(getResources()
                            .getString(R.string.invalid_name_title), getResources()
                            .getString(R.string.invalid_name));
                } else {
                    sharedPreferencesManager.setUserEmail(email);
                    sharedPreferencesManager.setUserName(name);
                    // Clearing needs-auth is one of the two conditions that onCreate checks to
                    // bypass this screen on a later launch.
                    sharedPreferencesManager.setNeedsAuth(false);

                    // Sign-in goes to FeedActivity, while skipping and bypassing go to
                    // MainActivity. finish keeps this screen off the back stack.
                    Intent intent = new Intent(getApplicationContext(), FeedActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
        // The skip button is shown only when the settings allow skipping.
        if(!settings.getRegistrationSkip()){
            this.buttonSkip.setVisibility(View.GONE);
        }
        // With registration disabled, stored identity is blanked and the screen closes at once.
        // The rest of onCreate still runs; the blank e-mail keeps the registered check below false.
        if(!settings.getRegistrationEnabled()){
            this.sharedPreferencesManager.setUserEmail("");
            this.sharedPreferencesManager.setUserName("");

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

        this.buttonSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipping blanks the stored identity but leaves the needs-auth flag as it was.
                sharedPreferencesManager.setUserEmail("");
                sharedPreferencesManager.setUserName("");

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();



            }
        });

        //Determine whether to skip the registration activity
        sharedPreferencesManager = SharedPreferencesManager.getInstance(getApplicationContext());


        // Runs after the views are built, so a returning user is forwarded before the form is ever
        // used.
        if(sharedPreferencesManager.hasRegistered() && !sharedPreferencesManager.needsAuth()){

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Only emptiness is rejected. For example, a single space has length 1 and passes.
     */
    private boolean validateName(String string) {
        if (string == null) {
            return false;
        } else {
            int length = string.length();
            return length > 0;
        }
    }

    private boolean validateEmail(String string) {
        if (string != null) {
            // Android's e-mail pattern needs text, an @, and at least one dot-separated domain
            // label after it.
            return Patterns.EMAIL_ADDRESS.matcher(string).matches();
        } else {
            return false;
        }
    }

    private void popup(String title, String message) {

        // Shows a dialog with a single confirm button that only closes it.
        new AlertDialog.Builder(RegistrationActivity.this).setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void attachBaseContext(Context base) {

        // Called before onCreate, so every resource this activity loads uses the locale chosen by
        // LocaleManager.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }


    /**
     * Refreshes the stored registration ID.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reads the stored registration id again every time the screen comes back to the
        // foreground.
        regID = sharedPreferencesManager.getRegistrationId();

    }




}
