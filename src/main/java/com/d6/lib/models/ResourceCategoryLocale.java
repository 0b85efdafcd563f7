/*
 * Record of one RESOURCE_CATEGORY_LOCALE row that holds only its nullable id and its accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "RESOURCE_CATEGORY_LOCALE".
 */
public class ResourceCategoryLocale {

    private Long id;

    public ResourceCategoryLocale() {
    }

    public ResourceCategoryLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
