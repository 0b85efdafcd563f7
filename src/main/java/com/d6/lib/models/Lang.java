/*
 * Record of one LANG row that holds only its nullable identifier and its two accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "LANG".
 */
public class Lang {

    private Long identifier;

    public Lang() {
    }

    public Lang(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
