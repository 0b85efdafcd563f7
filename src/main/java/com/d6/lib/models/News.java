/*
 * Record of one NEWS row that holds only its nullable identifier and its two accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "NEWS".
 */
public class News {

    private Long identifier;

    public News() {
    }

    public News(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
