/*
 * Shows a month calendar with a list of that month's events below it, and rebuilds both each time
 * the month or the data changes. retrieveEvents turns DataCache feed items into CalendarFeedItems.
 * Each item comes either from a cached Calendar or from CalendarRE rows queried through
 * daoSession. It then puts one green dot per item on the calendar, sorts the items and hands them
 * to the adapter. It runs on start, on month scroll, on search, and one second after a
 * data-service broadcast. Day taps narrow the list to that day and row taps open EventActivity.
 * onCreateView must run first, since it sets the views, session and cache every other method uses.
 */
package com.d6.lib.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.activities.EventActivity;
import com.d6.lib.activities.MainActivity;
import com.d6.lib.adapters.CalendarFeedAdapter;
import com.d6.lib.daos.CalendarREDao;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.models.FeedItem;
import com.d6.lib.receivers.ContentBroadcastListener;
import com.d6.lib.receivers.DataServiceBroadcastReceiver;
import com.d6.lib.services.DataCache;
import com.d6.lib.utils.CalendarFeedItem;
import com.d6.lib.utils.SharedPreferencesManager;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import em.app.tracker.EmTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements Searchable so the host can pass a title query into search, which narrows the current
 * month's list.
 */
public class NewEventFragment extends Fragment implements Searchable {

    private ListView liveFeedList;
    private CalendarFeedAdapter liveFeedAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CompactCalendarView compactCalendarView;
    private DaoSession daoSession;
    private SharedPreferencesManager sharedPreferencesManager;
    private TextView monthLabel;
    /**
     * Formats the month label as a three-letter month name, a dash and a four-digit year, in the
     * device locale.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    /**
     * Created in onCreateView, registered for "DATA_INTENT" in onStart and unregistered in onStop,
     * so it only fires while the fragment is started.
     */
    private DataServiceBroadcastReceiver dataServiceBroadcastReceiver;
    private MainActivity mainActivity;
    private TextView showHideBtn;
    /**
     * When true, the next tap on showHideBtn shows the calendar and relabels the button "Hide";
     * each tap flips the flag.
     */
    private boolean shouldShow = true;
    private DataCache dataCache;
    private ArrayList feedItemArrayList;
    private Button moreButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmTracker.getInstance(getContext(), "com.d6", "school-communicator", "EventFragment", "YOUR_EMTRACKER_APP_ID", false).getTracker();

        // The casts here and below require the host to be a MainActivity inside a
        // D6CommunicatorApplication, else a ClassCastException is thrown.
        daoSession = ((D6CommunicatorApplication) getActivity().getApplication()).getDaoSession();
        mainActivity = (MainActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_new_calendar_feed, container, false);
        sharedPreferencesManager = SharedPreferencesManager.getInstance(getActivity().getApplicationContext());
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.list_live_feeds_refresh);

        liveFeedList = (ListView) view.findViewById(R.id.list_feeds);
        // The adapter is created before the click listener below, which reads row types and items
        // from it.
        liveFeedAdapter = new CalendarFeedAdapter(getActivity().getApplication(), false);

        // Set the event listeners
        liveFeedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                // Only rows of view type 1 hold a CalendarFeedItem and open the detail screen;
                // taps on other row types do nothing.
                switch (liveFeedAdapter.getItemViewType(position)) {
                    case 1:
                        CalendarFeedItem calendarFeedItem = (CalendarFeedItem) (liveFeedAdapter.getItem(position));
                        onCalendarItemClick(calendarFeedItem);
                        break;
                }
            }
        });

        dataCache = DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication());

        showHideBtn = (TextView) view.findViewById(R.id.hideBtn);
        showHideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates the calendar in or out to match the flag, then flips the flag for the
                // next tap.
                if (shouldShow) {
                    compactCalendarView.showCalendarWithAnimation();
                    showHideBtn.setText("Hide");
                } else {
                    compactCalendarView.hideCalendarWithAnimation();
                    showHideBtn.setText("Show");
                }
                shouldShow = !shouldShow;
            }
        });

        monthLabel = (TextView) view.findViewById(R.id.monthLabel);
        // Starts on the current month; onMonthScroll replaces it with the scrolled-to month.
        monthLabel.setText(dateFormatForMonth.format(new Date()));


        compactCalendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);

        compactCalendarView.setUseThreeLetterAbbreviation(true);

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                // Each event's data is the CalendarFeedItem attached in retrieveEvents, so the
                // cast below holds; a day with no events shows an empty list.
                List<Event> bookingsFromMap = compactCalendarView.getEvents(dateClicked);

                List<CalendarFeedItem> filteredList = new ArrayList<>();
                for (Event event : bookingsFromMap) {
                    filteredList.add((CalendarFeedItem) (event.getData()));
                }
                // Sorts by CalendarFeedItem's natural ordering, the same order retrieveEvents uses
                // for the whole month.
                Collections.sort(filteredList);
                liveFeedAdapter.setFeedItemList(filteredList);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                monthLabel.setText(dateFormatForMonth.format(firstDayOfNewMonth));
                // Rebuilding for the new month also replaces any single-day list the user had
                // picked.
                retrieveEvents();
            }
        });

        liveFeedList.setAdapter(liveFeedAdapter);


        // Broadcast showed when data service finish to load data
        dataServiceBroadcastReceiver = new DataServiceBroadcastReceiver();
        dataServiceBroadcastReceiver.setContentBroadcastListener(new ContentBroadcastListener() {
            @Override
            public void onContentLoaded() {
                // LocalBroadcastManager delivers on the main thread, so this Handler posts back to
                // it; the one-second delay runs the refresh after the broadcast returns.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // By the time the delay ends the fragment may be detached; retrieveEvents
                        // dereferences getActivity().getApplication(), so it is skipped then.
                        if(getActivity() != null) {
                            if(getActivity().getApplication() != null) {
                                if(dataCache!= null) {
                                    retrieveEvents();
                                }
                            }
                        }
                    }
                }, 1000);
            }

            @Override
            public void onContentLoadFailed() {
            }
        });

        return view;
    }

    /**
     * Rebuilds the month view: clears the calendar events, collects items whose start falls in the
     * displayed year (and month, for recurring entries), adds one green event per item, then shows
     * the sorted list, which it returns.
     */
    public ArrayList<CalendarFeedItem> retrieveEvents() {
        daoSession.getCalendarDao().loadAll();

        Calendar cal = java.util.Calendar.getInstance();

        // Anchors on the first day of the displayed month, not on today, so scrolling changes
        // which month and year are matched.
        cal.setTime(compactCalendarView.getFirstDayOfCurrentMonth());

        // Calendar.MONTH is zero-based, so for example March gives 2. m keeps that value for the
        // month test on recurring entries.
        int index = cal.get(java.util.Calendar.MONTH);
        int m = index;

        compactCalendarView.removeAllEvents();
        if (index < 0)
            index = 11;


        ArrayList<FeedItem> feeds = DataCache.getInstance(((D6CommunicatorApplication) getActivity().getApplication())).getCalendarFeedItems(index);

        ArrayList<CalendarFeedItem> calendarFeedItems = new ArrayList<>();
        for (FeedItem item:feeds) {
            // A null cached Calendar means the feed item has no single entry, so its occurrences
            // are read from the CalendarRE table by identifier.
            com.d6.lib.models.Calendar calItem = dataCache.getCalendar(item.getIdentifier());
            if (calItem == null) {
                // Get the events
                List<CalendarRE> calendarREList =
                        daoSession.getCalendarREDao().queryBuilder()
                                .where(CalendarREDao.Properties.Identifier.eq(item.getIdentifier())).
                                list();

                java.util.Calendar reCal = java.util.Calendar.getInstance();
                for (CalendarRE re:calendarREList) {
                        // Loads the locale list while the entity is still attached, so that titles
                        // can be read after it is serialized into an intent, where daoSession is
                        // transient and null.
                        re.getCalendarLocaleList();
                        reCal.setTime(re.getStartDate());
                        // Keeps only occurrences in the displayed year and month. With the
                        // displayed month index at 2, an occurrence dated April of the same year
                        // is dropped.
                        if (reCal.get(java.util.Calendar.YEAR) == cal.get(java.util.Calendar.YEAR)) {
                            if (reCal.get(java.util.Calendar.MONTH) == m) {
                                calendarFeedItems.add(new CalendarFeedItem(item, re));
                            }
                        }
                }
            } else {
                java.util.Calendar reCal = java.util.Calendar.getInstance();
                reCal.setTime(calItem.getStartDate());
                // A single cached entry is checked against the displayed year only, not the month.
                if(reCal.get(java.util.Calendar.YEAR) ==  cal.get(java.util.Calendar.YEAR))
                    calendarFeedItems.add(new CalendarFeedItem(item,calItem));
            }
        }





        // Places one green dot per item at its start instant. A null getCalendar() marks an item
        // built from a CalendarRE in the loop above.
        for (CalendarFeedItem item : calendarFeedItems) {
            com.d6.lib.models.Calendar calItem = item.getCalendar();
            if (calItem != null) {
                java.util.Calendar startCal = Calendar.getInstance();
                startCal.setTime(calItem.getStartDate());
                Event ev = new Event(Color.GREEN, startCal.getTimeInMillis(), item);
                compactCalendarView.addEvent(ev);
            } else {
                CalendarRE calRE = item.getCalendarRE();
                java.util.Calendar startCal = Calendar.getInstance();
                startCal.setTime(calRE.getStartDate());
                Event ev = new Event(Color.GREEN, startCal.getTimeInMillis(), item);
                compactCalendarView.addEvent(ev);
            }
        }

        // Sorting happens after the dots are added; dot placement does not depend on list order.
        Collections.sort(calendarFeedItems);


        // Replaces whatever the adapter showed, including a day selection or search result.
        liveFeedAdapter.setFeedItemList(calendarFeedItems);
        return calendarFeedItems;
    }

    /*
    Filter The Items Based On Day Month Year
     */
    private ArrayList<FeedItem> filter(ArrayList<FeedItem> preFilteredList) {
        // Keeps items whose cached start date is in today's year and matches the displayed month's
        // month and day. Since the reference date is the first of the month, the day must be 1.
        ArrayList<FeedItem> filteredList = new ArrayList<>();
        java.util.Calendar tempCal = Calendar.getInstance();

            for (FeedItem item : preFilteredList) {
                com.d6.lib.models.Calendar calendarItem = dataCache.getCalendar(item.getIdentifier());
                Calendar today = Calendar.getInstance();
                tempCal.setTime(calendarItem.getStartDate());
                Date currentDate = compactCalendarView.getFirstDayOfCurrentMonth();
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTime(currentDate);
                int calendarMonth = cal.get(Calendar.MONTH);
                int calendarDay = cal.get(Calendar.DAY_OF_MONTH);
                if ((today.get(Calendar.YEAR) == tempCal.get(Calendar.YEAR)) && (calendarMonth == tempCal.get(Calendar.MONTH)) && (calendarDay == tempCal.get(Calendar.DAY_OF_MONTH))) {
                    filteredList.add(item);
                }

            }

        return filteredList;
    }


    /*
        Searchable interface
     */
    @Override
    public void search(String textToSearch) {
        // A null or empty query restores the full month list.
        if (textToSearch == null || textToSearch.isEmpty()) {
            retrieveEvents();
        } else {
            // Both the query and each title are upper-cased in the default locale, so the match
            // ignores case.
            String userInputCaseInsensitive = textToSearch.toUpperCase();
            // The month's list, single and series events alike, narrowed to the matching titles.
            ArrayList<CalendarFeedItem> preFilteredList = retrieveEvents();
            ArrayList<CalendarFeedItem> filteredList = new ArrayList<>();
            for (CalendarFeedItem item : preFilteredList) {
                // The title is picked in the user's saved language choice.
                String calendarTitle = item.getDefaultTitle(sharedPreferencesManager.getLanguageChoice());
                calendarTitle = calendarTitle.toUpperCase();
                if (calendarTitle.contains(userInputCaseInsensitive)) {
                    filteredList.add(item);
                }
            }
            // Only the list is narrowed; the calendar keeps dots for the whole month, because
            // retrieveEvents above re-added them all.
            liveFeedAdapter.setFeedItemList(filteredList);
        }
    }


    /*
    Handle onClick of item
     */
    private void onCalendarItemClick(CalendarFeedItem feed) {
        // Sets the read flag on the feed item object before it is placed in the intent.
        feed.getFeedItem().setRead(true);

        Intent calendarFeedIntent = new Intent(getActivity().getApplicationContext(), EventActivity.class);
        calendarFeedIntent.putExtra(EventActivity.FEED_ITEM, feed);
        startActivity(calendarFeedIntent);
    }

    @Override
    public void onStart() {
        // Refreshes on every start, so changes made while the fragment was stopped show up when it
        // returns.
        super.onStart();


        // update Live feed adapter
        // when this fragment is started
        retrieveEvents();

        // register broadcast listener
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataServiceBroadcastReceiver, new IntentFilter("DATA_INTENT"));
    }

    @Override
    public void onStop() {
        // Unregisters the receiver that onStart registered, so no refresh is posted while the
        // fragment is stopped.
        super.onStop();

        // unregister broadcast listener
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataServiceBroadcastReceiver);
    }
}
