/*
 * Lists the user's active subscribed feeds, loaded through DaoSession and sorted with
 * FeedComparator. Each row shows a feed's title and image, plus a sponsored banner whose client id
 * matches the feed. retrieveUserFeeds refills userFeedList and displayList in the same order, and
 * getDefaultView reads both at the same position. lastSelected marks one row for highlighting. A
 * banner appears only when the feed's stored Settings allow ads; each shown banner logs an
 * impression, and a click posts a SponsoredBannerClickEvent on the event bus.
 */
package com.d6.lib.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.ads.AdImpressionLogger;
import com.d6.lib.ads.BannerImpression;
import com.d6.lib.ads.D6NetworkImageAdView;
import com.d6.lib.comparators.FeedComparator;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.UserFeedDao;
import com.d6.lib.event.SponsoredBannerClickEvent;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Settings;
import com.d6.lib.models.UserFeed;
import com.d6.lib.utils.D6Util;
import com.d6.lib.utils.TypeFaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedListAdapter extends BaseAdapter {

    /**
     * Row type codes returned by getItemViewType: feed rows get 6, and any entry that is not a
     * UserFeed gets 7.
     */
    public static final int USER_FEED_TYPE = 6;
    public static final int ADVERT_FEED_TYPE = 7;
    private Settings settings;
    private ArrayList<UserFeed> userFeedList;
    private ArrayList<Object> displayList;
    private ArrayList<FeedItem> feedItemList;
    private Context context;
    private DaoSession daoSession;
    private int lastSelected;
    private D6CommunicatorApplication application;

    /**
     * The context's application context must be a D6CommunicatorApplication. Feeds are loaded from
     * the database right away, so the adapter has rows before first display.
     */
    public FeedListAdapter(DaoSession session, Context context) {
        userFeedList = new ArrayList<>();
        displayList = new ArrayList<>();
        this.context = context;
        daoSession = session;
        lastSelected = -1;
        settings = ((D6CommunicatorApplication) context.getApplicationContext()).getApplicationSettings();
        this.application = (D6CommunicatorApplication) context.getApplicationContext();
        retrieveUserFeeds();
    }

    public void retrieveUserFeeds() {
        // Only feeds whose Active column is true are loaded, copied into a new list, then ordered
        // by FeedComparator using the FeedDao.
        userFeedList = new ArrayList<>(daoSession.getUserFeedDao().queryBuilder().where(UserFeedDao.Properties.Active.eq(true)).list());
        Collections.sort(userFeedList, new FeedComparator(daoSession.getFeedDao()));

        // displayList is rebuilt from the new userFeedList, so the two line up after each call.
        displayList.clear();
        for(int i = 0; i < userFeedList.size(); i++) {
            displayList.add(userFeedList.get(i));
        }
        notifyDataSetChanged();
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
        // Entries that are not UserFeed objects report -1 as their id.
        if(displayList.get(position) instanceof UserFeed) {
            return ((UserFeed) displayList.get(position)).getIdentifier();
        }
        else {
            return -1;
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not promised to stay the same across data changes, because retrieveUserFeeds
        // replaces the whole list.
        return false;
    }

    @Override
    public int getItemViewType(int position) {

        if(displayList.get(position) instanceof UserFeed)
            return USER_FEED_TYPE;
        else
            return ADVERT_FEED_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // Each row is bound to its position; the row builders inflate a view only when convertView
        // is null and reuse a recycled one otherwise.
        switch (type) {
            case USER_FEED_TYPE:
                convertView = getDefaultView(position, convertView, parent);
                break;
            case ADVERT_FEED_TYPE:
                convertView = getAdvertView(convertView, parent, position);
                break;
        }

        return convertView;
    }

    private View getAdvertView(View convertView, ViewGroup parent,int position) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_subscribed_feed_add, parent, false);
        }

        // The advert row reads its feed from the entry just before it, so it must follow that
        // feed's row; an advert at position 0 would throw.
        UserFeed currFeed = (UserFeed)displayList.get(position-1);
        Settings feedSettings = application.getDaoSession().getSettingsDao().load(currFeed.getIdentifier());
        D6NetworkImageAdView sponsoredImage = (D6NetworkImageAdView) convertView.findViewById(R.id.sponsoredAd);

        // The banner is hidden when the feed has no stored Settings or when ads or third-party
        // content are off. Unlike getDefaultView, the app type is not checked here.
        if( feedSettings == null || !feedSettings.getAdsEnabled() || !feedSettings.getThirdPartyEnabled()) {
            sponsoredImage.setVisibility(View.GONE);
        }
        else {
            //search for matching sponsored banner
            AdConfigCache.Banner banner = null;
            List<AdConfigCache.Banner> sponsoredBanners = AdConfigCache.getInstance().getSponsoredBannerList();
            // The first banner whose client id equals the feed identifier wins; intValue is used
            // so the Integer objects are compared by value, not reference.
            for(AdConfigCache.Banner bannerItem : sponsoredBanners) {

                if(bannerItem.getClientId().intValue() == currFeed.getIdentifier().intValue()) {
                    banner = bannerItem;
                    break;
                }
            }
            sponsoredImage.setVisibility(banner != null ? View.VISIBLE : View.GONE);
            if(banner != null) {
                sponsoredImage.setImageUrl(banner.getAdUrl(), application.getImageLoader());

                //log impression
                BannerImpression impression = new BannerImpression(banner, "s");
                // An impression is logged on every bind, so scrolling a row back into view logs it
                // again.
                AdImpressionLogger.getInstance(null).logImpression(impression);

                // The click listener reads the banner back from the view's tag, so a recycled view
                // posts the banner most recently bound to it.
                sponsoredImage.setTag(banner);
                sponsoredImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdConfigCache.Banner banner = (AdConfigCache.Banner) v.getTag();
                        D6Util.getInstance().getEventBus().post(new SponsoredBannerClickEvent(banner));
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Feed rows reuse the cached ViewHolder when convertView is recycled; title and image come
     * from userFeedList, and the banner from displayList at the same position.
     */
    private View getDefaultView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_subscribed_feed, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.subscribed_feed_name);
            holder.image = (NetworkImageView) convertView.findViewById(R.id.image_feed);
            convertView.setTag(holder);
        }
        ViewHolder itemHolder = (ViewHolder) convertView.getTag();

        // The row at lastSelected gets blue background and white text; all others get light grey
        // and black. Every row is reset, so recycled views keep no stale highlight.
        if (lastSelected == position) {
            itemHolder.textView.setBackgroundColor(context.getResources().getColor(R.color.blue));
            itemHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            itemHolder.textView.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
            itemHolder.textView.setTextColor(context.getResources().getColor(R.color.black));
        }

        itemHolder.textView.setText(userFeedList.get(position).getFeed().getTitle());

        itemHolder.image.setImageUrl(userFeedList.get(position).getFeed().getImageURL(), application.getImageLoader());
        itemHolder.textView.setTextSize(14);
        itemHolder.textView.setMaxLines(1);
        itemHolder.textView.setEllipsize(TextUtils.TruncateAt.END);
        itemHolder.textView.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);

        //get sponsored banner for this feed
        UserFeed currFeed = (UserFeed)displayList.get(position);
        Settings feedSettings = application.getDaoSession().getSettingsDao().load(currFeed.getIdentifier());
        D6NetworkImageAdView sponsoredImage = (D6NetworkImageAdView) convertView.findViewById(R.id.sponsoredAd);

        // Unlike advert rows, the feed's app type must also equal "school", ignoring case, before
        // any banner is shown.
        if( feedSettings == null || !feedSettings.getAdsEnabled() || !feedSettings.getAppType().equalsIgnoreCase("school")
            || !feedSettings.getThirdPartyEnabled()) {
            sponsoredImage.setVisibility(View.GONE);
        }
        else {
            //search for matching sponsored banner
            AdConfigCache.Banner banner = null;
            List<AdConfigCache.Banner> sponsoredBanners = AdConfigCache.getInstance().getSponsoredBannerList();
            for(AdConfigCache.Banner bannerItem : sponsoredBanners) {

                if(bannerItem.getClientId().intValue() == currFeed.getIdentifier().intValue()) {
                    banner = bannerItem;
                    break;
                }
            }
            sponsoredImage.setVisibility(banner != null ? View.VISIBLE : View.GONE);
            if(banner != null) {
                sponsoredImage.setImageUrl(banner.getAdUrl(), application.getImageLoader());

                //log impression
                BannerImpression impression = new BannerImpression(banner, "s");
                AdImpressionLogger.getInstance(null).logImpression(impression);

                sponsoredImage.setTag(banner);
                sponsoredImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdConfigCache.Banner banner = (AdConfigCache.Banner) v.getTag();
                        D6Util.getInstance().getEventBus().post(new SponsoredBannerClickEvent(banner));
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Only stores the position without notifying, so the highlight changes when rows are next
     * bound; -1, set by the constructor, highlights nothing.
     */
    public void setLastSelected(int position) {
        lastSelected = position;
    }

    public int getLastSelected() {
        return lastSelected;
    }

    /**
     * Counts feeds whose stored Settings exist with ads enabled, using one database load per feed.
     * Third-party and app-type flags are ignored, so the count can exceed the number of banners
     * actually shown.
     */
    public int getAdCount() {
        int adCount = 0;
        for(UserFeed feed : userFeedList) {
            Settings feedSettings = application.getDaoSession().getSettingsDao().load(feed.getIdentifier());
            if( feedSettings != null && feedSettings.getAdsEnabled()) {
                adCount++;
            }
        }
        return adCount;
    }

    public static class D6ViewHolderBanner {
        public D6NetworkImageAdView imgAd;
    }

    /**
     * Holds the title and image views of a feed row, stored as the row's tag by getDefaultView.
     */
    public static class ViewHolder {
        public NetworkImageView image;
        public TextView textView;
    }

}
