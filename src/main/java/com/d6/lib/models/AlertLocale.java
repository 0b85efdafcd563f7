/*
 * Holds one nullable Long id, which stays null when the no-argument constructor is used.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "ALERT_LOCALE".
 */
public class AlertLocale {

    private Long id;

    public AlertLocale() {
    }

    public AlertLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
