/*
 * Record of one GALLERY_CATEGORY_LOCALE row that holds only its nullable id and its accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "GALLERY_CATEGORY_LOCALE".
 */
public class GalleryCategoryLocale {

    private Long id;

    public GalleryCategoryLocale() {
    }

    public GalleryCategoryLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
