/*
 * Record of one HOMEWORK_CATEGORY_LOCALE row that holds only its nullable id and its accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "HOMEWORK_CATEGORY_LOCALE".
 */
public class HomeworkCategoryLocale {

    private Long id;

    public HomeworkCategoryLocale() {
    }

    public HomeworkCategoryLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
