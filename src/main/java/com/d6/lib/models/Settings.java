/*
 * Record of one SETTINGS row: a colour string, an app type and URL, six feature flags and an
 * optional logo image stored as bytes. Apart from plain accessors, its only behaviour is
 * getLogoDrawable. That method turns the stored bytes into a Drawable for display, or falls back
 * to the bundled logo resource when no bytes are stored.
 */
package com.d6.lib.models;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.d6.lib.R;

/**
 * Entity mapped to table "SETTINGS".
 */
public class Settings {

    private Long identifier;
    /**
     * Kept as the raw string from the row; nothing here parses or checks its format.
     */
    private String color;
    private String appType;
    private String appUrl;
    /**
     * All six flags are Boolean wrappers, so each can be null as well as true or false. Code that
     * unboxes one into a boolean has to handle null first.
     */
    private Boolean adsEnabled;
    private Boolean thirdPartyEnabled;
    private Boolean couponsEnabled;
    private Boolean galleryHiRes;
    private Boolean registrationEnabled;
    private Boolean registrationSkip;
    /**
     * Encoded image bytes, or null when no logo is stored. The same array is stored and returned
     * as given, so changes to it show through this object.
     */
    private byte[] logo;

    public Settings() {
    }

    public Settings(Long identifier) {
        this.identifier = identifier;
    }

    /**
     * Fills every column in one call; any argument may be null, since each field is a wrapper or
     * reference type.
     */
    public Settings(Long identifier, String color, String appType, String appUrl, Boolean adsEnabled, Boolean thirdPartyEnabled, Boolean couponsEnabled, Boolean galleryHiRes, Boolean registrationEnabled, Boolean registrationSkip, byte[] logo) {
        this.identifier = identifier;
        this.color = color;
        this.appType = appType;
        this.appUrl = appUrl;
        this.adsEnabled = adsEnabled;
        this.thirdPartyEnabled = thirdPartyEnabled;
        this.couponsEnabled = couponsEnabled;
        this.galleryHiRes = galleryHiRes;
        this.registrationEnabled = registrationEnabled;
        this.registrationSkip = registrationSkip;
        this.logo = logo;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public Boolean getAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(Boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public Boolean getThirdPartyEnabled() {
        return thirdPartyEnabled;
    }

    public void setThirdPartyEnabled(Boolean thirdPartyEnabled) {
        this.thirdPartyEnabled = thirdPartyEnabled;
    }

    public Boolean getCouponsEnabled() {
        return couponsEnabled;
    }

    public void setCouponsEnabled(Boolean couponsEnabled) {
        this.couponsEnabled = couponsEnabled;
    }

    public Boolean getGalleryHiRes() {
        return galleryHiRes;
    }

    public void setGalleryHiRes(Boolean galleryHiRes) {
        this.galleryHiRes = galleryHiRes;
    }

    public Boolean getRegistrationEnabled() {
        return registrationEnabled;
    }

    public void setRegistrationEnabled(Boolean registrationEnabled) {
        this.registrationEnabled = registrationEnabled;
    }

    public Boolean getRegistrationSkip() {
        return registrationSkip;
    }

    public void setRegistrationSkip(Boolean registrationSkip) {
        this.registrationSkip = registrationSkip;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    /** The stored logo image, or the bundled placeholder logo when none is stored. */
    public Drawable getLogoDrawable(Resources resources) {
        // A null logo uses the placeholder drawable R.drawable.logo. An empty but non-null array
        // does not take this branch.
        if (logo == null) {
            return resources.getDrawable(R.drawable.logo);
        }
        // Decodes the whole array from offset 0 on each call, so each call builds a new bitmap and
        // drawable. BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
        // image.
        return new BitmapDrawable(resources, BitmapFactory.decodeByteArray(logo, 0, logo.length));
    }
}
