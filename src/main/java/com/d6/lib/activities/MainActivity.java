/*
 * Shows NewEventFragment as the whole content and puts a single-line search box in the action bar
 * that sends its full text to that fragment's search after every edit. It also asks
 * DataServiceHelper to load calendar updates each time the activity is created, including after a
 * configuration change.
 */
package com.d6.lib.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.d6.lib.fragments.NewEventFragment;
import com.d6.lib.fragments.Searchable;
import com.d6.lib.services.DataServiceHelper;

/**
 * The events screen: NewEventFragment under a search box in the action bar. Opening it fetches
 * the calendar updates.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // only when there is no saved state avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewEventFragment()).commit();
        }

        EditText searchBox = new EditText(this);
        searchBox.setHint("Search");
        searchBox.setSingleLine(true);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Fires after each edit, including clearing the box, with the whole current text; the
            // fragment in android.R.id.content must implement Searchable or the cast throws
            // ClassCastException.
            @Override
            public void afterTextChanged(Editable s) {
                ((Searchable) getSupportFragmentManager().findFragmentById(android.R.id.content)).search(s.toString());
            }
        });
        getSupportActionBar().setCustomView(searchBox);
        // The custom view set above stays hidden until custom display is enabled.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        DataServiceHelper.getInstance(this).loadCalendarUpdates();
    }
}
