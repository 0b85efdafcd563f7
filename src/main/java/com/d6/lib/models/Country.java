/*
 * Holds one nullable Long identifier. The no-argument constructor leaves it null until the setter
 * is called.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "COUNTRY".
 */
public class Country {

    private Long identifier;

    public Country() {
    }

    public Country(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
