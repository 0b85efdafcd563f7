/*
 * Record of one NEWS_LOCALE row that holds only its nullable id and accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "NEWS_LOCALE".
 */
public class NewsLocale {

    private Long id;

    public NewsLocale() {
    }

    public NewsLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
