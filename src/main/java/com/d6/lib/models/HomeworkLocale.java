/*
 * Record of one HOMEWORK_LOCALE row that holds only its nullable id and its accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "HOMEWORK_LOCALE".
 */
public class HomeworkLocale {

    private Long id;

    public HomeworkLocale() {
    }

    public HomeworkLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
