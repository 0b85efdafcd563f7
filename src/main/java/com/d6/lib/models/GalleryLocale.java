/*
 * Record of one GALLERY_LOCALE row that holds only its nullable id and its accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "GALLERY_LOCALE".
 */
public class GalleryLocale {

    private Long id;

    public GalleryLocale() {
    }

    public GalleryLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
