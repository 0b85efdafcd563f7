/*
 * Holds one process-wide ad configuration. setConfig parses the ad server's JSON into banners,
 * sponsored banners and a client-id to user-id map, resolving each banner's URLs against the
 * address the configuration came from. Readers pick a random banner for display, take the
 * sponsored list, or look up the user id that AdImpressionLogger puts into log URLs. The lists
 * start empty and the map starts empty, so before any setConfig call getRandomBanner returns null
 * and every user-id lookup returns null.
 */
package com.d6.lib.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The ad configuration last received from the ad server: the banners shown between content, the
 * sponsored banners of the subscribed feeds, and the ad server's user id for each client.
 */
public class AdConfigCache {

    /**
     * Created lazily by the synchronized getInstance and then reused for the life of the process.
     */
    private static AdConfigCache instance;

    /**
     * Only read and written through its getter and setter; setConfig leaves it unchanged.
     */
    private Long userFeedIdentifier;
    private List<Banner> bannerList = new ArrayList<>();
    private List<Banner> sponsoredBannerList = new ArrayList<>();
    private Map<Long, Long> userIds = new HashMap<>();
    /**
     * One generator reused for every random banner pick.
     */
    private final Random random = new Random();

    public static synchronized AdConfigCache getInstance() {
        if (instance == null) {
            instance = new AdConfigCache();
        }
        return instance;
    }

    public Long getUserFeedIdentifier() {
        return userFeedIdentifier;
    }

    public void setUserFeedIdentifier(Long userFeedIdentifier) {
        this.userFeedIdentifier = userFeedIdentifier;
    }

    public List<Banner> getSponsoredBannerList() {
        return sponsoredBannerList;
    }

    /** One of the banners, or null when the configuration has none. */
    public Banner getRandomBanner() {
        if (bannerList.isEmpty()) {
            return null;
        }
        // nextInt(size) gives 0 to size minus 1, so with three banners each of indices 0, 1 and 2
        // is equally likely.
        return bannerList.get(random.nextInt(bannerList.size()));
    }

    public Long getUserIdForClientId(Long clientId) {
        // Null when the last configuration listed no user for clientId, or when none has been set
        // yet.
        return userIds.get(clientId);
    }

    /**
     * Replaces the cached configuration with one the ad server sent from configUrl; the banner
     * URLs in it may be relative to that address.
     */
    public void setConfig(JSONObject config, String configUrl) throws JSONException, MalformedURLException {
        // A configUrl that is not an absolute URL throws MalformedURLException here, before
        // anything cached changes.
        URL base = new URL(configUrl);
        // A missing "banners" or "sponsoredBanners" key gives null from optJSONArray, which
        // readBanners turns into an empty list.
        List<Banner> banners = readBanners(config.optJSONArray("banners"), base);
        List<Banner> sponsoredBanners = readBanners(config.optJSONArray("sponsoredBanners"), base);
        Map<Long, Long> users = new HashMap<>();
        JSONArray userArray = config.optJSONArray("users");
        // A missing "users" array leaves the map empty; when two entries share a clientId, the
        // later entry's userId wins.
        for (int i = 0; userArray != null && i < userArray.length(); i++) {
            users.put(userArray.getJSONObject(i).getLong("clientId"), userArray.getJSONObject(i).getLong("userId"));
        }
        // The three fields are assigned only after every entry has parsed, so a JSONException or
        // bad URL part-way through leaves the previous configuration whole.
        this.bannerList = banners;
        this.sponsoredBannerList = sponsoredBanners;
        this.userIds = users;
    }

    private static List<Banner> readBanners(JSONArray array, URL base) throws JSONException, MalformedURLException {
        List<Banner> banners = new ArrayList<>();
        // Each item needs all eight keys; getLong, getString and getInt throw JSONException when
        // one is missing or cannot be converted.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // new URL(base, spec) resolves relative links: a base whose path is /ads/config and an
            // adUrl of img/a.png give the path /ads/img/a.png on the same host, while an absolute
            // adUrl replaces the base entirely.
            banners.add(new Banner(item.getLong("bannerId"), item.getLong("clientId"), item.getLong("bannerClientId"),
                    item.getString("fileName"), new URL(base, item.getString("adUrl")).toString(),
                    new URL(base, item.getString("adLogUrl")).toString(), item.getInt("width"), item.getInt("height")));
        }
        return banners;
    }

    /**
     * One banner: the image at adUrl, and adLogUrl, where its impressions and clicks are logged.
     */
    public static class Banner {
        /**
         * All fields are final and come straight from one banner object of the configuration, with
         * both URLs already resolved.
         */
        private final Long bannerId;
        private final Long clientId;
        private final Long bannerClientId;
        private final String fileName;
        private final String adUrl;
        private final String adLogUrl;
        private final int width;
        private final int height;

        public Banner(Long bannerId, Long clientId, Long bannerClientId, String fileName, String adUrl, String adLogUrl, int width, int height) {
            this.bannerId = bannerId;
            this.clientId = clientId;
            this.bannerClientId = bannerClientId;
            this.fileName = fileName;
            this.adUrl = adUrl;
            this.adLogUrl = adLogUrl;
            this.width = width;
            this.height = height;
        }

        public Long getBannerId() {
            return bannerId;
        }

        public Long getClientId() {
            return clientId;
        }

        public Long getBannerClientId() {
            return bannerClientId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public String getAdLogUrl() {
            return adLogUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
