/*
 * Lists the feeds in a ListView built in code. A tap marks the row as last selected, has the
 * application load client settings for the row id, and starts MainActivity. While in the
 * foreground, the activity is subscribed to the shared event bus, and any
 * SponsoredBannerClickEvent it receives opens the banner's click-logging URL with ACTION_VIEW.
 */
package com.d6.lib.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.adapters.FeedListAdapter;
import com.d6.lib.ads.AdImpressionLogger;
import com.d6.lib.event.SponsoredBannerClickEvent;
import com.d6.lib.utils.D6Util;
import com.squareup.otto.Subscribe;

/**
 * The user's subscribed feeds, shown after sign-in; tapping one selects it and opens its events.
 */
public class FeedActivity extends ActionBarActivity {

    private FeedListAdapter feedListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final D6CommunicatorApplication application = (D6CommunicatorApplication) getApplication();
        feedListAdapter = new FeedListAdapter(application.getDaoSession(), this);

        ListView listView = new ListView(this);
        listView.setAdapter(feedListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                feedListAdapter.setLastSelected(position);
                // Refreshing after setLastSelected makes the list rebind its rows so they can show
                // the new selection.
                feedListAdapter.notifyDataSetChanged();
                // The adapter's row id is what the application receives here, before MainActivity
                // is started.
                application.loadClientSettings(id);
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limit the subscription to the time the
        // activity is in the foreground, so a click event posted while paused does not reach the
        // handler below.
        D6Util.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        D6Util.getInstance().getEventBus().unregister(this);
    }

    @Subscribe
    public void onSponsoredBannerClick(SponsoredBannerClickEvent event) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Type "c" marks the logged event as a click and "s" is passed as its pf; the system picks
        // the app that opens the resulting URL.
        intent.setData(Uri.parse(AdImpressionLogger.logUrl(event.getBanner(), "c", "s")));
        startActivity(intent);
    }
}
