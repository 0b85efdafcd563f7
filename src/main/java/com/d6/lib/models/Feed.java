/*
 * Holds one feed's identifier, title and image URL as plain values, with no relations and no
 * validation, and any field may be null. It is Serializable, so a whole feed can be passed on as
 * one object. The three-argument constructor sets every field at once.
 */
package com.d6.lib.models;

import java.io.Serializable;

/**
 * Entity mapped to table "FEED".
 */
public class Feed implements Serializable {

    private Long identifier;
    private String title;
    /**
     * Kept as an unparsed string; nothing here checks its form.
     */
    private String imageURL;

    public Feed() {
    }

    public Feed(Long identifier) {
        this.identifier = identifier;
    }

    public Feed(Long identifier, String title, String imageURL) {
        this.identifier = identifier;
        this.title = title;
        this.imageURL = imageURL;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
