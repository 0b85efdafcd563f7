/*
 * Record of one HOMEWORK_CATEGORY row that holds only its nullable identifier, with a getter and a
 * setter.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "HOMEWORK_CATEGORY".
 */
public class HomeworkCategory {

    private Long identifier;

    public HomeworkCategory() {
    }

    public HomeworkCategory(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
