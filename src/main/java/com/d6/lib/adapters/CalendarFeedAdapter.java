/*
 * Turns a list of CalendarFeedItem objects into ListView rows. Each position becomes either a
 * calendar event row or a banner advert row, depending on the item type. The constructor pulls the
 * DAO session, the Volley image loader, the settings and the single-school flag from the
 * application, which must be a D6CommunicatorApplication. setFeedItemList swaps in new data and
 * asks for a redraw. getView then sends each position to getCalendarView, which formats dates and
 * times and tints icons with the settings colour, or to getNewAdvertView, which picks a random
 * banner and remembers it per position in bannerList.
 */
package com.d6.lib.adapters;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Feed;
import com.d6.lib.models.Settings;
import com.d6.lib.services.DataCache;
import com.d6.lib.utils.CalendarFeedItem;
import com.d6.lib.utils.SharedPreferencesManager;
import com.d6.lib.utils.TypeFaces;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarFeedAdapter extends BaseAdapter {

    public final String TAG = "CalendarFeedAdapter";
    private static final int displayLimit = 25;
    private static int displayCounter = 1;
    private DataCache dataCache;
    private Context context;
    private ImageLoader imageLoader;
    private DaoSession daoSession;
    private List<CalendarFeedItem> feedItemList;
    private List<CalendarFeedItem> displayList;
    private SharedPreferencesManager sharedPreferencesManager;
    private boolean adverts;
    private ImageView replaceImage;
    private boolean filtered = false;
    private boolean singleSchool = false;
    private D6CommunicatorApplication application;
    /**
     * Maps a list position to the banner first chosen for it, so later binds of that position
     * reuse the same banner instead of drawing a new random one.
     */
    private Map<Integer,AdConfigCache.Banner> bannerList;

    /**
     * The passed Application is cast to D6CommunicatorApplication several times, so any other
     * Application type fails with a ClassCastException here.
     */
    public CalendarFeedAdapter(Application application, boolean adverts) {
        bannerList = new HashMap<>();
        this.adverts = adverts;
        this.context = application.getApplicationContext();
        this.daoSession = ((D6CommunicatorApplication)application).getDaoSession();
        this.imageLoader = ((D6CommunicatorApplication)application).getImageLoader();
        sharedPreferencesManager = SharedPreferencesManager.getInstance(context);
        feedItemList = new ArrayList<>();
        // displayList starts as the same empty list object as feedItemList; setFeedItemList later
        // gives displayList its own copy.
        displayList = feedItemList;
        dataCache = DataCache.getInstance((D6CommunicatorApplication)application);
        replaceImage = new ImageView(context);
        settings = ((D6CommunicatorApplication)application).getApplicationSettings();
        this.application = ((D6CommunicatorApplication)application);
        singleSchool = ((D6CommunicatorApplication)application).isSingleSchool();
        bannerList.clear();
    }



    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the identifier of the wrapped feed item, not the position.
        return displayList.get(position).getFeedItem().getIdentifier();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Type 1 builds a calendar row and type 7 an advert row; the type is read from the item by
        // getItemViewType.
        switch (getItemViewType(position)) {
            case 1:
                convertView = getCalendarView(convertView,parent,displayList.get(position));
                break;
            case 7:
                convertView = getNewAdvertView(convertView, parent,position);
                break;
        }

        return convertView;
    }

    static class ViewHolderCalendar {
        TextView title;
        TextView time;
        TextView name;
        TextView date;
        ImageView image;
        LinearLayout background;
        LinearLayout itemContainer;
        TextView feedName;
    }

    static class ViewHolderAd {
        ImageView image;
    }

    /**
     * A fresh layout is inflated on every call, ignoring convertView, because the row may switch
     * between the GIF and the static layout. The banner is scaled to 90% of the screen width: for
     * a 1080 px screen and a 320x50 banner, factor = 1080 / 320 * 0.9 = 3.0375, giving 972 x 151
     * px after truncation.
     */
    private View getNewAdvertView(View convertView, ViewGroup parent,int position) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;

        LayoutInflater inflater = LayoutInflater.from(context);

        AdConfigCache.Banner banner = bannerList.get(position);
        if(banner == null) {
            // If the cache has no banner, nothing is stored, so the next bind of this position
            // tries again.
            banner = AdConfigCache.getInstance().getRandomBanner();
            if(banner != null) {
                bannerList.put(position,banner);
            }
        }
        if(banner != null) {
            int bwidth = banner.getWidth();
            double factor = (double) w / bwidth * 0.9;
            // GIF banners go through Fresco with autoplay so they animate; all other files use the
            // Volley NetworkImageView.
            if(banner.getFileName().endsWith(".gif")) {
                convertView = inflater.inflate(R.layout.list_item_ad_gif,parent,false);
                SimpleDraweeView draweeView = (SimpleDraweeView)convertView.findViewById(R.id.imgAdGif);
                Uri uri = Uri.parse(banner.getAdUrl());
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                draweeView.setController(controller);
                draweeView.getLayoutParams().width = (int) (banner.getWidth() * factor);
                draweeView.getLayoutParams().height = (int) (banner.getHeight() * factor);
            }
            else {
                convertView = inflater.inflate(R.layout.list_item_ad, parent, false);
                NetworkImageView adImage = (NetworkImageView) convertView.findViewById(R.id.imgAd);
                adImage.setImageUrl(banner.getAdUrl(), imageLoader);
                // The minimum size is the unscaled banner size plus 20 px, while the layout params
                // below set the scaled size.
                adImage.setMinimumHeight(banner.getHeight() + 20);
                adImage.setMinimumWidth(banner.getWidth() + 20);
                adImage.getLayoutParams().width = (int) (banner.getWidth() * factor);
                adImage.getLayoutParams().height = (int) (banner.getHeight() * factor);
            }
            Log.i(TAG, "BannerURL: " + banner.getAdUrl());
            // Storing the banner as the row's tag lets it be read back from the view later.
            convertView.setTag(banner);
        }
        else {
            // With no banner, the standard ad layout is inflated and both image views are hidden,
            // so the row shows no image.
            convertView = inflater.inflate(R.layout.list_item_ad, parent, false);
            NetworkImageView adImage = (NetworkImageView) convertView.findViewById(R.id.imgAd);
            SimpleDraweeView draweeView = (SimpleDraweeView)convertView.findViewById(R.id.imgAdGif);
            adImage.setVisibility(View.GONE);
            draweeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The holder is built once per inflated view and kept in its tag; reused views skip straight
     * to binding.
     */
    private View getCalendarView(View convertView, ViewGroup parent, CalendarFeedItem feedItem) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_calendar_feed, parent, false);
            ViewHolderCalendar viewHolder = new ViewHolderCalendar();

            viewHolder.image = (ImageView) convertView.findViewById(R.id.image_feed);
            // In single-school mode, the layout's image view is replaced by a plain ImageView at
            // the same index, with the same layout params and matrix. This lets a local drawable
            // be set later; otherwise the view is later cast to NetworkImageView.
            if(singleSchool) {
                ViewGroup imageParent = (ViewGroup) viewHolder.image.getParent();
                int index = imageParent.indexOfChild(viewHolder.image);
                Matrix imageMatrix = viewHolder.image.getImageMatrix();
                imageParent.removeView(viewHolder.image);
                ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
                viewHolder.image = new ImageView(context);
                viewHolder.image.setImageMatrix(imageMatrix);
                viewHolder.image.setLayoutParams(layoutParams);
                imageParent.addView(viewHolder.image, index);
            }
            viewHolder.title = (TextView) convertView.findViewById(R.id.text_feed_type);
            viewHolder.time = (TextView) convertView.findViewById(R.id.text_feed_calendar_time);
            viewHolder.name = (TextView) convertView.findViewById(R.id.text_feed_calendar_name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.text_feed_calendar_date);
            viewHolder.background = (LinearLayout) convertView.findViewById(R.id.feed_background);
            viewHolder.itemContainer = (LinearLayout) convertView.findViewById(R.id.item_container);
            viewHolder.feedName = (TextView) convertView.findViewById(R.id.text_feed_name);

            viewHolder.title.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
            viewHolder.name.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));
            viewHolder.date.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));
            viewHolder.time.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));

            convertView.setTag(viewHolder);

        }
        ViewHolderCalendar viewItem = (ViewHolderCalendar) convertView.getTag();

        ImageView imageView = (ImageView)convertView.findViewById(R.id.event_icon);


        // The event drawable is tinted by MULTIPLY with the settings colour string;
        // Color.parseColor throws IllegalArgumentException if that string cannot be parsed.
        Drawable mDrawable = context.getResources().getDrawable(com.d6.lib.R.drawable.event);
        mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(settings.getColor()), PorterDuff.Mode.MULTIPLY));

        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackgroundDrawable(mDrawable);
        } else {
            imageView.setBackground(mDrawable);
        }

        imageView.setVisibility(View.GONE);

        String calendarEventTime = "";
        // The pattern gives a two-digit day and a short month name in the default locale, such as
        // "05 Mar".
        SimpleDateFormat sf = new SimpleDateFormat("dd MMM");
        String calendarEventDate = "";

        if(feedItem != null) {
            // The equals check on start and end dates picks the layout. One-day example: start
            // "09:30:00" and end "00:00:00" give date "05 Mar" and time "| 09:30 - Midnight". The
            // end part is added even when the start time is null, giving only " - 17:00".
            if (feedItem.getEndDate().equals(feedItem.getStartDate())) {
                //one day event

                calendarEventDate += sf.format(feedItem.getStartDate());
                if (feedItem.getStartTime() != null) {
                    calendarEventTime = "| ";
                    if (getTime(feedItem.getStartTime()).equals("00:00")) {
                        calendarEventTime += "Midnight";
                    }
                    else {
                        calendarEventTime += getTime(feedItem.getStartTime());
                    }
                }
                if (feedItem.getEndTime() != null) {
                    if (getTime(feedItem.getEndTime()).equals("00:00")) {
                        calendarEventTime += " - Midnight";
                    }
                    else {
                        calendarEventTime += " - " + getTime(feedItem.getEndTime());
                    }
                }
            }
            else {
                //multi day event
                calendarEventDate += sf.format(feedItem.getStartDate());
                // Multi-day example: start 05 Mar at "09:30:00" and end 07 Mar at "17:00:00" give
                // date "05 Mar 09:30" and time " - 07 Mar 17:00". A null start time makes getTime
                // return "", so the date ends in a trailing space.
                calendarEventTime += " - ";

                calendarEventTime += sf.format(feedItem.getEndDate());
                if (getTime(feedItem.getStartTime()).equals("00:00")) {
                    calendarEventDate += " Midnight";
                }
                else {
                    calendarEventDate += " " + getTime(feedItem.getStartTime());
                }

                if (feedItem.getEndTime() != null) {
                    if (getTime(feedItem.getEndTime()).equals("00:00")) {
                        calendarEventTime += " Midnight";
                    }
                    else {
                        calendarEventTime += " " + getTime(feedItem.getEndTime());
                    }
                }
            }


            // The title uses the item's default name for the application, and the name line uses
            // its default title in the user's chosen language.
            viewItem.title.setText(feedItem.getDefaultName(application));
            viewItem.time.setText(calendarEventTime);
            viewItem.date.setText(calendarEventDate);
            viewItem.name.setText(feedItem.getDefaultTitle(sharedPreferencesManager.getLanguageChoice()));
        }

        // This lookup runs outside the null check above, so feedItem must be non-null by this
        // point.
        Feed feed = feedItem.getFeedItem().getUserFeed().getFeed();
        // With several schools, the row shows the feed's title and loads its image through Volley,
        // with the item's default image as placeholder.
        if(!singleSchool) {
            viewItem.feedName.setText(feed.getTitle());
            ((NetworkImageView) viewItem.image).setDefaultImageResId(feedItem.getDefaultImage());
            ((NetworkImageView) viewItem.image).setImageUrl(feed.getImageURL(), imageLoader);
        }
        else {
            // In single-school mode the feed name is blanked and the replaced ImageView shows the
            // white event icon, tinted with the settings colour.
            viewItem.feedName.setText("");
            Drawable drawable = context.getResources().getDrawable(R.drawable.event_white);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(settings.getColor()), PorterDuff.Mode.MULTIPLY));
            viewItem.image.setImageDrawable(drawable);
        }
        // The read flag of the underlying feed item picks the read or the unread background.
        if (feedItem.getFeedItem().getRead()) {
            viewItem.background.setBackgroundResource(R.drawable.list_item_background);
        } else {
            viewItem.background.setBackgroundResource(R.drawable.list_item_background_unread);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the feed item. An empty list yields 0; a value outside 0 to 7
        // would break the ListView, given getViewTypeCount returns 8.
        return displayList.size() > 0 ? displayList.get(position).getFeedItem().getItemType() : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * The caller's list is kept in feedItemList and a shallow copy in displayList, so later edits
     * to the caller's list show only after another call. bannerList is not cleared, so banners
     * stay keyed by position.
     */
    public void setFeedItemList(List<CalendarFeedItem> itemList) {
        feedItemList = itemList;
        displayList = new ArrayList<>(feedItemList);
        notifyDataSetChanged();
    }

    /**
     * Takes characters 0 to 1 and 3 to 4 around a colon, so "14:05:00" becomes "14:05". Strings
     * shorter than five characters throw StringIndexOutOfBoundsException.
     */
    private String getTime(String time) {
        if (time == null) {
            return "";
        }

        return time.substring(0, 2) + ":" + time.substring(3, 5);
    }

    /**
     * The constructor fills this from the application settings and setSettings can replace it; its
     * colour tints both event drawables.
     */
    private Settings settings;


    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
