/*
 * Record of one RESOURCE_LOCALE row that holds only its nullable id and its accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "RESOURCE_LOCALE".
 */
public class ResourceLocale {

    private Long id;

    public ResourceLocale() {
    }

    public ResourceLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
