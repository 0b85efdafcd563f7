/*
 * Record of one REGION row that holds only its nullable identifier and its two accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "REGION".
 */
public class Region {

    private Long identifier;

    public Region() {
    }

    public Region(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
