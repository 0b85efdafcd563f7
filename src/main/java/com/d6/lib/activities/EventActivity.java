/*
 * Shows one calendar event passed in the launching intent as labelled rows for date, time,
 * location, description, title and link, hiding each row and its divider line when the value is
 * missing. onCreate styles the text with the settings color and Roboto faces, reads the
 * CalendarFeedItem extra, and fills the rows through one of two setDetails overloads depending on
 * whether a Calendar or a CalendarRE is present. When ads are enabled, it also shows a random
 * banner as an animated GIF or a static image. A tap on the scroll view slides in a seek bar that
 * scales text sizes; zoomBarState, a Handler and one Runnable coordinate the slide animations and
 * a timed auto-hide. The add-to-calendar button reads the same extra again and hands an edit
 * intent to a calendar app, taking location and description from the rendered text views, so it
 * relies on setDetails having run first.
 */
package com.d6.lib.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.ads.AdImpressionLogger;
import com.d6.lib.ads.BannerImpression;
import com.d6.lib.ads.D6NetworkImageAdView;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.CalendarRE;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Settings;
import com.d6.lib.utils.CalendarFeedItem;
import com.d6.lib.utils.Reskin;
import com.d6.lib.utils.SharedPreferencesManager;
import com.d6.lib.utils.TypeFaces;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import em.app.tracker.EmTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class EventActivity extends FeedItemActivity {

    /**
     * Milliseconds the zoom bar stays up before the runnable hides it, counted from the start of
     * the slide-in animation or from when the user lets go of the seek bar.
     */
    private static final int ZOOM_BAR_DELAY = 3000;

    /**
     * Each event row pairs a label view with a value view. Value views take the settings color,
     * and the zoom bar resizes only the host, date, time, location and description pairs.
     */
    private TextView textHostLabel;
    private TextView textHost;

    private TextView textDateLabel;
    private TextView textDate;

    private TextView textTimeLabel;
    private TextView textTime;

    private TextView textLocationLabel;
    private TextView textLocation;

    private TextView textDescriptionLabel;
    private TextView textDescription;

    private TextView textTitleLabel;
    private TextView textTitle;

    private TextView textLinkLabel;
    private TextView textLink;

    /**
     * Bound in setUpZoomBar, not in onCreate's main block. Posting runnable on handler schedules
     * the auto-hide, and removing it from handler cancels a pending one.
     */
    private SeekBar zoomBar;
    private ScrollView layoutTouch;
    private Handler handler;
    private Runnable runnable;

    private Button buttonAddToCalendar;
    private LinearLayout buttonGetDirections;

    private D6NetworkImageAdView imgAd;
    private SimpleDraweeView imgAdGif;

    private LinearLayout zoomBarContainer;
    /**
     * Each row container is hidden together with its divider line when setDetails finds no value.
     * addItemToUserCalendar checks locationContainer's visibility to tell a real location from the
     * placeholder text.
     */
    private View dateContainer;
    private View locationContainer;
    private View timeContainer;
    private View descriptionContainer;
    private View hostContainer;
    private View titleLine;
    private View dateLine;
    private View timeLine;
    private View hostLine;
    private View locationLine;
    private View descriptionLine;

    private View eventContainer;
    private View linkContainer;
    private View linkLine;

    /**
     * Coordinates of the last ACTION_DOWN on the scroll view. y is the reference point the
     * ACTION_UP handler compares against to detect a tap.
     */
    float x = 0;
    float y = 0;

    /**
     * Both are set in onCreate from the FEED_ITEM extra. feedItem supplies the host name, and
     * calendarFeedItem supplies the Calendar or CalendarRE shown.
     */
    private FeedItem feedItem;
    private CalendarFeedItem calendarFeedItem;

    //0 = Slide Up
    //1 = Slide Down
    //2 = Transitional
    private int zoomBarState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        // Init tracker
        EmTracker.getInstance(this.getApplicationContext(),"com.d6","school-communicator",
                "EventActivity","YOUR_TRACKER_APP_ID",false).getTracker();
        // The settings color is a string read by Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse, so onCreate would stop here.
        Settings settings = ((D6CommunicatorApplication) getApplication()).getApplicationSettings();
        int color = Color.parseColor(settings.getColor());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        // This title is only temporary, because each setDetails overload ends by replacing it with
        // the event title in the chosen language.
        getSupportActionBar().setTitle(Reskin.name);

        textHostLabel = (TextView) findViewById(R.id.text_host_label);
        textHost = (TextView) findViewById(R.id.text_host);

        textDateLabel = (TextView) findViewById(R.id.text_date_label);
        textDate = (TextView) findViewById(R.id.text_date);

        textLocationLabel = (TextView) findViewById(R.id.text_location_label);
        textLocation = (TextView) findViewById(R.id.text_location);

        textTimeLabel = (TextView) findViewById(R.id.text_time_label);
        textTime = (TextView) findViewById(R.id.text_time);

        textDescriptionLabel = (TextView) findViewById(R.id.text_description_label);
        textDescription = (TextView) findViewById(R.id.text_description);

        buttonAddToCalendar = (Button) findViewById(R.id.button_add_to_calendar);

        textTitle = (TextView) findViewById(R.id.text_title);
        textTitleLabel = (TextView) findViewById(R.id.text_title_label);

        textLink = (TextView) findViewById(R.id.text_link);
        textLinkLabel = (TextView) findViewById(R.id.text_link_label);

        imgAd = (D6NetworkImageAdView) findViewById(R.id.imgAd);
        imgAdGif = (SimpleDraweeView) findViewById(R.id.imgAdGif);

        hostContainer = findViewById(R.id.host_container);
        dateContainer = findViewById(R.id.date_container);

        eventContainer = findViewById(R.id.event_container);

        timeContainer = findViewById(R.id.time_container);
        descriptionContainer = findViewById(R.id.description_container);
        locationContainer = findViewById(R.id.location_container);
        linkContainer = findViewById(R.id.link_container);

        titleLine = findViewById(R.id.title_line);
        dateLine = findViewById(R.id.date_line);
        timeLine = findViewById(R.id.time_line);
        hostLine = findViewById(R.id.host_line);
        locationLine = findViewById(R.id.location_line);
        linkLine = findViewById(R.id.link_line);
        descriptionLine = findViewById(R.id.description_line);

        // Only the value views get the theme color; the label views keep the color from the
        // layout.
        textHost.setTextColor(color);
        textDate.setTextColor(color);
        textTime.setTextColor(color);
        textLocation.setTextColor(color);
        textDescription.setTextColor(color);
        textTitle.setTextColor(color);
        textLink.setTextColor(color);

        // Each view is looked up by asset path and set in bold. The regular face is used
        // throughout except for textDescription, which gets the thin face.
        textHostLabel.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textHost.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textDateLabel.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textDate.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textLocationLabel.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textLocation.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textTimeLabel.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textTime.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textDescriptionLabel.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textDescription.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-THIN.TTF"), Typeface.BOLD);
        textTitleLabel.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textTitle.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textLinkLabel.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        textLink.setTypeface(TypeFaces.get(getApplicationContext(), "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);

        // A Calendar takes precedence. The CalendarRE overload runs only when getCalendar()
        // returns null, and addItemToUserCalendar repeats the same choice.
        calendarFeedItem = (CalendarFeedItem) getIntent().getSerializableExtra(FEED_ITEM);
        feedItem = calendarFeedItem.getFeedItem();

        if (calendarFeedItem.getCalendar() != null){

            setDetails(calendarFeedItem.getCalendar());

        } else {

            setDetails(calendarFeedItem.getCalendarRE());

        }

        // The host row shows the title of the feed the item came from, not a field of the event
        // itself.
        textHost.setText(feedItem.getUserFeed().getFeed().getTitle());

        buttonAddToCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItemToUserCalendar();
            }
        });

        // When ads are enabled, one random banner from AdConfigCache is scaled to the screen. If
        // getRandomBanner returns null, neither ad view's visibility is changed here.
        if ( settings.getAdsEnabled()) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            int w = metrics.widthPixels;

            AdConfigCache.Banner banner = AdConfigCache.getInstance().getRandomBanner();
            if (null != banner) {
                int bwidth = banner.getWidth();
                // Scale factor relative to the screen width. Example: a 1080px screen and a 320px
                // wide banner give 1080/320 = 3.375, and after the 0.9 step 3.0375, so the view
                // becomes 972px wide and a 50px banner height becomes 151px.
                double factor = (double)w/(double)bwidth;

                // leave 10% of the screen width free
                factor = factor*0.9;

                // The banner's file name suffix picks the view. ".gif" goes to the Fresco drawee
                // with auto-playing animation; anything else goes to the network image view using
                // the application's image loader. The unused view is hidden.
                if (banner.getFileName().endsWith(".gif")) {
                    imgAd.setVisibility(View.GONE);

                    Uri uri = Uri.parse(banner.getAdUrl());
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true) // automatically start the GIF playing
                            .build();

                    imgAdGif.setController(controller);
                    imgAdGif.getLayoutParams().width = (int) (banner.getWidth() * factor);
                    imgAdGif.getLayoutParams().height = (int) (banner.getHeight() * factor);

                    // One impression is logged with the "m" marker each time a banner is placed,
                    // so each onCreate logs at most one impression.
                    BannerImpression impression = new BannerImpression(banner,"m");
                    AdImpressionLogger.getInstance(null).logImpression(impression);

                    // The banner is stored as the view's tag so the shared click listener can read
                    // it back from the clicked view.
                    imgAdGif.setTag(banner);
                    imgAdGif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdConfigCache.Banner banner = (AdConfigCache.Banner)v.getTag();
                            onBannerClicked(banner);
                        }
                    });

                    imgAdGif.setVisibility(View.VISIBLE);
                } else {
                    imgAdGif.setVisibility(View.GONE);

                    // The static branch uses the same size factor, impression logging and
                    // tag-based click handling as the GIF branch.
                    imgAd.setImageUrl(banner.getAdUrl(),
                            ((D6CommunicatorApplication)getApplication()).getImageLoader());

                    imgAd.getLayoutParams().width = (int) (banner.getWidth() * factor);
                    imgAd.getLayoutParams().height = (int) (banner.getHeight() * factor);

                    BannerImpression impression = new BannerImpression(banner,"m");
                    AdImpressionLogger.getInstance(null).logImpression(impression);

                    imgAd.setTag(banner);
                    imgAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdConfigCache.Banner banner = (AdConfigCache.Banner)v.getTag();
                            onBannerClicked(banner);
                        }
                    });

                    imgAd.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // With ads disabled, both ad views are hidden so they take no space in the layout.
            imgAd.setVisibility(View.GONE);
            imgAdGif.setVisibility(View.GONE);
        }

        // Runs last, after the layout has applied its text sizes, because setUpZoomBar derives the
        // starting seek bar position from the host label's current size.
        setUpZoomBar();
    }

    /**
     * Fills the rows from a Calendar event, hiding each row whose value is null. Text fields come
     * from getDefault* methods using the language stored in SharedPreferencesManager.
     */
    private void setDetails(Calendar eventItem){

        if (eventItem.getStartDate() != null){
            // A single date is shown unless an end date exists and differs from the start.
            // Date.equals compares milliseconds, so two dates on the same day with different times
            // still produce a "start - end" range.
            textDate.setText(getDate(eventItem.getStartDate().getTime()));

            if (eventItem.getEndDate() != null){
                if (!(eventItem.getStartDate().equals(eventItem.getEndDate()))){
                    textDate.setText(
                            getDate(eventItem.getStartDate().getTime())
                                    +
                                    " - "
                                    +
                                    getDate(eventItem.getEndDate().getTime()));
                }
            }

        } else {
            dateContainer.setVisibility(View.GONE);
            dateLine.setVisibility(View.GONE);
        }

        // This placeholder is replaced further down when a location is found. When none is found
        // the row is hidden, and addItemToUserCalendar then leaves the location empty.
        textLocation.setText("Location currently unavailable");

        // Because getStartTime() is non-null here, calling equals with a null end time returns
        // false instead of throwing, and the null check that follows then selects start-only.
        if (eventItem.getStartTime() != null){
            // When the times are equal or there is no end, only the start time is shown.
            if (eventItem.getStartTime().equals(eventItem.getEndTime()) || eventItem.getEndTime() == null)
                textTime.setText(getTime(eventItem.getStartTime()));
            else
                textTime.setText(getTime(eventItem.getStartTime()) + " - " + getTime(eventItem.getEndTime()));
        }
        else {
            timeContainer.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
        }

        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance(getApplicationContext());
        // The title is set without a null check, so a missing title leaves the row visible but
        // empty.
        textTitle.setText(eventItem.getDefaultTitle(sharedPreferencesManager.getLanguageChoice()));

        String location = eventItem.getDefaultLocation(sharedPreferencesManager.getLanguageChoice());
        if (location != null)
            textLocation.setText(location);
        else {
            locationContainer.setVisibility(View.GONE);
            locationLine.setVisibility(View.GONE);
        }

        String details = eventItem.getDefaultDetails(sharedPreferencesManager.getLanguageChoice());
        if (details != null)
            textDescription.setText(details);
        else {
            descriptionContainer.setVisibility(View.GONE);
            descriptionLine.setVisibility(View.GONE);
        }

        // The URL is final so the click listener can capture it. It is passed to Uri.parse as
        // written, with no scheme added.
        final String url = eventItem.getDefaultURL(sharedPreferencesManager.getLanguageChoice());
        if (url != null){
            textLink.setText(url);
            linkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app opens this link, e.g. one without a scheme.
                        D6CommunicatorApplication.logExceptionToCrashlytics(e);
                    }
                }
            });
        }
        else {
            linkContainer.setVisibility(View.GONE);
            linkLine.setVisibility(View.GONE);
        }

        // Replaces the Reskin name that onCreate set as the action bar title.
        getSupportActionBar().setTitle(eventItem.getDefaultTitle(sharedPreferencesManager.getLanguageChoice()));

    }

    /**
     * Performs the same steps as the Calendar overload, for a CalendarRE. The two are kept alike,
     * so a change to one belongs in the other.
     */
    private void setDetails(CalendarRE eventItem){

        if (eventItem.getStartDate() != null){
            textDate.setText(getDate(eventItem.getStartDate().getTime()));

            if (eventItem.getEndDate() != null){
                if (!(eventItem.getStartDate().equals(eventItem.getEndDate()))){
                    textDate.setText(
                                    getDate(eventItem.getStartDate().getTime())
                                            +
                                            " - "
                                            +
                                            getDate(eventItem.getEndDate().getTime()));
                }
            }

        } else {
            dateContainer.setVisibility(View.GONE);
            dateLine.setVisibility(View.GONE);
        }

        // The same location placeholder is used here; it is overwritten below, or its row is
        // hidden when no location is found.
        textLocation.setText("Location currently unavailable");

        if (eventItem.getStartTime() != null){
            if (eventItem.getStartTime().equals(eventItem.getEndTime()) || eventItem.getEndTime() == null)
                textTime.setText(getTime(eventItem.getStartTime()));
            else
                textTime.setText(getTime(eventItem.getStartTime()) + " - " + getTime(eventItem.getEndTime()));
        }
        else {
            timeContainer.setVisibility(View.GONE);
            timeLine.setVisibility(View.GONE);
        }

        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance(getApplicationContext());
        textTitle.setText(eventItem.getDefaultTitle(sharedPreferencesManager.getLanguageChoice()));

        String location = eventItem.getDefaultLocation(sharedPreferencesManager.getLanguageChoice());
        if (location != null)
            textLocation.setText(location);
        else {
            locationContainer.setVisibility(View.GONE);
            locationLine.setVisibility(View.GONE);
        }

        String details = eventItem.getDefaultDetails(sharedPreferencesManager.getLanguageChoice());
        if (details != null)
            textDescription.setText(details);
        else {
            descriptionContainer.setVisibility(View.GONE);
            descriptionLine.setVisibility(View.GONE);
        }

        final String url = eventItem.getDefaultURL(sharedPreferencesManager.getLanguageChoice());
        if (url != null){
            textLink.setText(url);
            linkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app opens this link, e.g. one without a scheme.
                        D6CommunicatorApplication.logExceptionToCrashlytics(e);
                    }
                }
            });
        }
        else {
            linkContainer.setVisibility(View.GONE);
            linkLine.setVisibility(View.GONE);
        }

        getSupportActionBar().setTitle(eventItem.getDefaultTitle(sharedPreferencesManager.getLanguageChoice()));
    }

    /**
     * Builds a click-tracking URL from the banner's log URL and opens it with ACTION_VIEW. The
     * query carries the client id, the user id mapped to that client, the banner id, the banner
     * client id, type "c", platform "m" and a random int r.
     */
    private void onBannerClicked(AdConfigCache.Banner banner) {
        String url = new StringBuilder(banner.getAdLogUrl()).append("?clientId=%d").append("&userId=%d")
                .append("&bannerId=%d").append("&bannerClientId=%d").append("&type=c")
                .append("&pf=%s").append("&r=%d").toString();
        // The arguments fill the five %d placeholders and the one %s in order, so reordering the
        // appended parameters means reordering these arguments too.
        url = String.format(url,banner.getClientId(),AdConfigCache.getInstance().getUserIdForClientId(new Long(banner.getClientId().intValue())),
                banner.getBannerId(),banner.getBannerClientId(),"m",new Random().nextInt());

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Formats epoch milliseconds as the full weekday name, a two-digit day, the full month name
     * and a four-digit year. It uses the device's default locale and time zone, because neither
     * the Calendar nor the SimpleDateFormat is given one.
     */
    private String getDate (Long date) {

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Expects a clock string with hours in characters 0-1 and minutes in characters 3-4. Example:
     * "14:30:00" becomes "14:30". Null gives "", and a string shorter than five characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getTime (String time) {

        if(time == null) return "";

        return time.substring(0,2) + ":" + time.substring(3,5);
    }

    private void setUpZoomBar(){
        zoomBar = (SeekBar) findViewById(R.id.zoom_bar);
        layoutTouch = (ScrollView) findViewById(R.id.layout_touch);
        zoomBarContainer = (LinearLayout) findViewById(R.id.zoom_bar_container);

        // The Handler is created on the thread running onCreate, so the auto-hide runnable runs on
        // the UI thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                hideZoomBar();
            }
        };

        // The starting progress comes from the host label's size in pixels. Example: a 56px label
        // gives (56 - 14) / 21 = 2. The listener is attached afterwards, so this value does not
        // resize any text.
        zoomBar.setProgress((int) ((textHostLabel.getTextSize() - 14f)/21f));

        zoomBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps straight to sp sizes, labels at 14 + progress and values at 12 +
                // progress. Example: progress 6 gives 20sp labels and 18sp values. Title and link
                // views are not resized.
                textDateLabel.setTextSize(14 + zoomBar.getProgress());
                textHostLabel.setTextSize(14 + zoomBar.getProgress());
                textLocationLabel.setTextSize(14 + zoomBar.getProgress());
                textTimeLabel.setTextSize(14 + zoomBar.getProgress());
                textDescriptionLabel.setTextSize(14 + zoomBar.getProgress());

                textDate.setTextSize(12 + zoomBar.getProgress());
                textHost.setTextSize(12 + zoomBar.getProgress());
                textLocation.setTextSize(12 + zoomBar.getProgress());
                textTime.setTextSize(12 + zoomBar.getProgress());
                textDescription.setTextSize(12 + zoomBar.getProgress());
            }

            // Cancels a pending auto-hide while the user drags the seek bar, so the bar cannot
            // slide away mid-drag.
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(runnable);
            }

            // Restarts the full delay once the user lets go.
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.postDelayed(runnable, ZOOM_BAR_DELAY);
            }
        });

        // Starts hidden, which matches the initial zoomBarState of 1.
        zoomBarContainer.setVisibility(View.GONE);

        // Only vertical movement counts toward a tap. Example: a down at y 200.7 floors to 200,
        // and an up at 195.2 floors to 195, which lies in [190, 210), so it toggles the bar. A
        // drag ending 30px away does not.
        layoutTouch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the event only when a tap toggled the bar. Otherwise
                // false lets the ScrollView scroll normally.
                boolean dispatchTouch = false;

                // a tap (vertical movement under 10px) toggles the zoom bar
                if (event.getActionMasked() == MotionEvent.ACTION_UP){
                    if( (Math.floor(event.getY()) >= Math.floor(y) - 10)&&(Math.floor(event.getY()) < Math.floor(y) + 10)) {
                        // While zoomBarState is 2 (animating), taps are ignored. This stops a show
                        // and a hide from overlapping.
                        if (zoomBarState == 1) {
                            showZoomBar();
                            dispatchTouch = true;
                        }
                        else if (zoomBarState == 0){
                            // Cancels the pending auto-hide before hiding by hand, so the runnable
                            // cannot later start a second slide-down.
                            handler.removeCallbacks(runnable);
                            hideZoomBar();
                            dispatchTouch = true;
                        }
                    }
                }
                else if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                    // Stores the down position for the ACTION_UP comparison. This method returns
                    // false for the down event, so the ScrollView still receives it.
                    x = event.getX();
                    y = event.getY();
                }

                return dispatchTouch;
            }
        });
    }

    /**
     * Marks the bar as animating, then plays the slide-down. When the animation ends, the
     * container is made INVISIBLE rather than GONE, and the state returns to 1 so the next tap
     * shows it again.
     */
    private void hideZoomBar() {
        zoomBarState = 2;
        Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_bar_slide_down);
        slideDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                zoomBarContainer.setVisibility(View.INVISIBLE);
                zoomBarState = 1;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

        });

        zoomBarContainer.startAnimation(slideDown);
    }

    /**
     * The container is made visible before the slide-up so the animation is drawn. The auto-hide
     * timer is posted when the animation starts, so the delay includes the animation's own length.
     * The state becomes 0 (shown) only when the animation ends.
     */
    private void showZoomBar() {
        zoomBarState = 2;
        zoomBarContainer.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_bar_slide_up);
        slideUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(runnable, ZOOM_BAR_DELAY);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zoomBarState = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

        });

        zoomBarContainer.startAnimation(slideUp);
    }

    /**
     * Re-reads the intent extra and opens a calendar app's event editor through ACTION_EDIT with
     * the event item type. It follows the same Calendar-before-CalendarRE choice as onCreate, and
     * does nothing if both are null.
     */
    public void addItemToUserCalendar() {

        calendarFeedItem = (CalendarFeedItem) getIntent().getSerializableExtra(FEED_ITEM);

        if (calendarFeedItem.getCalendar() != null){

            Calendar calendarEventItem = calendarFeedItem.getCalendar();

            String title = calendarEventItem.getDefaultTitle(
                    SharedPreferencesManager.getInstance(getApplicationContext()).getLanguageChoice());
            Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
            calendarIntent.setType("vnd.android.cursor.item/event");
            // Location and description come from the on-screen text, not from the model. When no
            // location is known, the row is hidden and its placeholder text is not used.
            String location = locationContainer.getVisibility() == View.VISIBLE ? textLocation.getText().toString() : "";
            // Description is copied from the view whatever its visibility, so a hidden description
            // row passes along the view's current text.
            String description = textDescription.getText().toString();
            
            // Date
            Date date = calendarEventItem.getStartDate();
            // Without a start date, the begin time falls on the current day. Only hour and minute
            // are overwritten, so seconds and milliseconds keep whatever the Date or the current
            // clock held.
            java.util.Calendar cal = java.util.Calendar.getInstance();
            if (date != null) cal.setTime(date);
            
            // new start time
            cal.set(java.util.Calendar.HOUR_OF_DAY,  getHourInt(calendarEventItem.getStartTime()));
            cal.set(java.util.Calendar.MINUTE, getMinuteInt(calendarEventItem.getStartTime()));
            // The begin time is sent in epoch milliseconds. Example: a start date on some day with
            // start time "18:30" gives that day at 18:30 local time.
            calendarIntent.putExtra("beginTime", cal.getTimeInMillis());
            
            // new end time, on the end date; without an end time the event ends at its start time
            if (calendarEventItem.getEndDate() != null) cal.setTime(calendarEventItem.getEndDate());
            // The same Calendar object is reused, so without an end date the end stays on the
            // start day. Example: start "09:00" with no end time gives identical begin and end
            // times.
            String endTime = calendarEventItem.getEndTime() != null ? calendarEventItem.getEndTime() : calendarEventItem.getStartTime();
            cal.set(java.util.Calendar.HOUR_OF_DAY, getHourInt(endTime));
            cal.set(java.util.Calendar.MINUTE, getMinuteInt(endTime));
            calendarIntent.putExtra("endTime", cal.getTimeInMillis());
            
            // These keys match the CalendarContract extras that the calendar app reads to prefill
            // title, location and description.
            calendarIntent.putExtra("title", title);
            calendarIntent.putExtra("eventLocation", location);
            calendarIntent.putExtra("description", description);
            startActivity(calendarIntent);
        } else if (calendarFeedItem.getCalendarRE() != null){

            // Performs the same steps for a CalendarRE event. The hour and minute parsing and the
            // end-time fallback are identical to the Calendar branch.
            CalendarRE calendarREEventItem = calendarFeedItem.getCalendarRE();

            String title = calendarREEventItem.getDefaultTitle(
                    SharedPreferencesManager.getInstance(getApplicationContext()).getLanguageChoice());
            Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
            calendarIntent.setType("vnd.android.cursor.item/event");
            String location = locationContainer.getVisibility() == View.VISIBLE ? textLocation.getText().toString() : "";
            String description = textDescription.getText().toString();

            // Date
            Date date = calendarREEventItem.getStartDate();
            java.util.Calendar cal = java.util.Calendar.getInstance();
            if (date != null) cal.setTime(date);

            // new start time
            cal.set(java.util.Calendar.HOUR_OF_DAY,  getHourInt(calendarREEventItem.getStartTime()));
            cal.set(java.util.Calendar.MINUTE, getMinuteInt(calendarREEventItem.getStartTime()));
            calendarIntent.putExtra("beginTime", cal.getTimeInMillis());

            // new end time, on the end date; without an end time the event ends at its start time
            if (calendarREEventItem.getEndDate() != null) cal.setTime(calendarREEventItem.getEndDate());
            String endTime = calendarREEventItem.getEndTime() != null ? calendarREEventItem.getEndTime() : calendarREEventItem.getStartTime();
            cal.set(java.util.Calendar.HOUR_OF_DAY, getHourInt(endTime));
            cal.set(java.util.Calendar.MINUTE, getMinuteInt(endTime));
            calendarIntent.putExtra("endTime", cal.getTimeInMillis());

            calendarIntent.putExtra("title", title);
            calendarIntent.putExtra("eventLocation", location);
            calendarIntent.putExtra("description", description);
            startActivity(calendarIntent);
        }
    }

    /**
     * Reads the hour from the first two characters. Example: "07:45" gives 7. Null or "" gives 0,
     * meaning midnight, and non-digit text throws NumberFormatException.
     */
    public int getHourInt(String time){
        if (time == null || time.equals("")) return 0;
        return Integer.valueOf(time.substring(0,2));
    }

    /**
     * Reads the minute from characters 3-4. Example: "07:45" gives 45. Null or "" gives 0.
     */
    public int getMinuteInt(String time){
        if (time == null || time.equals("")) return 0;
        return Integer.valueOf(time.substring(3,5));
    }
}
