/*
 * Record of one HOMEWORK row that holds only its nullable identifier and its two accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "HOMEWORK".
 */
public class Homework {

    private Long identifier;

    public Homework() {
    }

    public Homework(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
