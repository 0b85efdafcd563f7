/*
 * Holds a CUSTOM_TAB row: a Long identifier plus a params string. The constructors let callers set
 * only the identifier or both fields, and either field may be null.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "CUSTOM_TAB".
 */
public class CustomTab {

    private Long identifier;
    /**
     * Stored exactly as given; nothing here parses it.
     */
    private String params;

    public CustomTab() {
    }

    public CustomTab(Long identifier) {
        this.identifier = identifier;
    }

    public CustomTab(Long identifier, String params) {
        this.identifier = identifier;
        this.params = params;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
