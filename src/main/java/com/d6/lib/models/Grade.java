/*
 * Record of one GRADE row that holds only its nullable identifier and its two accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "GRADE".
 */
public class Grade {

    private Long identifier;

    public Grade() {
    }

    public Grade(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
