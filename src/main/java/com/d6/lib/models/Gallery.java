/*
 * Plain serializable record of one GALLERY row: an identifier, a type code, two image URLs (medium
 * and large) and the id of the category it belongs to. It has no behaviour beyond constructors and
 * accessors.
 */
package com.d6.lib.models;

import java.io.Serializable;

/**
 * Entity mapped to table "GALLERY".
 */
public class Gallery implements Serializable {

    private Long identifier;
    private Integer galleryType;
    private String meduimImageUrl;
    private String largeImageUrl;
    /**
     * Category link kept as a bare id; no category entity is loaded or resolved from it here.
     */
    private Long galleryCategoryId;

    public Gallery() {
    }

    public Gallery(Long identifier) {
        this.identifier = identifier;
    }

    /**
     * Sets every column at once; any argument may be null, since every field is a wrapper or
     * reference type.
     */
    public Gallery(Long identifier, Integer galleryType, String meduimImageUrl, String largeImageUrl, Long galleryCategoryId) {
        this.identifier = identifier;
        this.galleryType = galleryType;
        this.meduimImageUrl = meduimImageUrl;
        this.largeImageUrl = largeImageUrl;
        this.galleryCategoryId = galleryCategoryId;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public Integer getGalleryType() {
        return galleryType;
    }

    public void setGalleryType(Integer galleryType) {
        this.galleryType = galleryType;
    }

    public String getMeduimImageUrl() {
        return meduimImageUrl;
    }

    public void setMeduimImageUrl(String meduimImageUrl) {
        this.meduimImageUrl = meduimImageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public Long getGalleryCategoryId() {
        return galleryCategoryId;
    }

    public void setGalleryCategoryId(Long galleryCategoryId) {
        this.galleryCategoryId = galleryCategoryId;
    }
}
