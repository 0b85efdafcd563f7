package com.d6.lib.ads;

/**
 * A banner that was shown, and the placement it was shown in (pf).
 */
public class BannerImpression {

    /**
     * pf is passed unchanged into the impression log URL as its pf parameter.
     */
    private final AdConfigCache.Banner banner;
    private final String pf;

    public BannerImpression(AdConfigCache.Banner banner, String pf) {
        this.banner = banner;
        this.pf = pf;
    }

    public AdConfigCache.Banner getBanner() {
        return banner;
    }

    public String getPf() {
        return pf;
    }
}
