/*
 * Record of one STRINGS row: a text value stored under a key, with a language and a feed id. It
 * only holds and returns these columns and has no lookup or fallback logic of its own.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "STRINGS".
 */
public class Strings {

    private Long id;
    private String key;
    private String value;
    private String language;
    private Long feedId;

    public Strings() {
    }

    public Strings(Long id) {
        this.id = id;
    }

    /**
     * Sets all five columns in one call; any of them may be null, since each is a wrapper or
     * String.
     */
    public Strings(Long id, String key, String value, String language, Long feedId) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.language = language;
        this.feedId = feedId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }
}
