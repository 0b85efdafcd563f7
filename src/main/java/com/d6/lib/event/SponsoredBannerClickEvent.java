package com.d6.lib.event;

import com.d6.lib.ads.AdConfigCache;

/**
 * Posted on the event bus when a sponsored banner is tapped.
 */
public class SponsoredBannerClickEvent {

    /**
     * Final, so the banner never changes after the event is constructed.
     */
    private final AdConfigCache.Banner banner;

    public SponsoredBannerClickEvent(AdConfigCache.Banner banner) {
        this.banner = banner;
    }

    public AdConfigCache.Banner getBanner() {
        return banner;
    }
}
