/*
 * Holds one nullable Long identifier. The no-argument constructor leaves it null until the setter
 * is called.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "CONTACT".
 */
public class Contact {

    private Long identifier;

    public Contact() {
    }

    public Contact(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
