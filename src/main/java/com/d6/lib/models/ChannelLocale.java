/*
 * Holds one nullable Long id. The no-argument constructor leaves it unset until setId is called.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "CHANNEL_LOCALE".
 */
public class ChannelLocale {

    private Long id;

    public ChannelLocale() {
    }

    public ChannelLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
