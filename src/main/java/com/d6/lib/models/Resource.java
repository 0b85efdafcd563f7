/*
 * Record of one RESOURCE row that holds only its nullable identifier and its two accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "RESOURCE".
 */
public class Resource {

    private Long identifier;

    public Resource() {
    }

    public Resource(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
