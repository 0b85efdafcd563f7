/*
 * Record of one RESOURCE_CATEGORY row that holds only its nullable identifier, with a getter and a
 * setter.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "RESOURCE_CATEGORY".
 */
public class ResourceCategory {

    private Long identifier;

    public ResourceCategory() {
    }

    public ResourceCategory(Long identifier) {
        this.identifier = identifier;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }
}
