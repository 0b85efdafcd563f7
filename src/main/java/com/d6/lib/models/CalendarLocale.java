/*
 * Holds one localized version of a calendar entry: title, details, location and url for a given
 * lang code, linked to its Calendar by calendarId. Calendar's getDefault methods compare lang with
 * the requested code to choose among these rows, so lang should be set. Every field is nullable
 * and is set through the full constructor or the setters.
 */
package com.d6.lib.models;

import java.io.Serializable;

/**
 * Entity mapped to table "CALENDAR_LOCALE".
 */
public class CalendarLocale implements Serializable {

    private Long id;
    /**
     * The identifier of the Calendar this locale row belongs to.
     */
    private Long calendarId;
    /**
     * Calendar calls intValue on this value when matching, so a null here makes those lookups
     * throw.
     */
    private Integer lang;
    private String title;
    private String details;
    private String location;
    private String url;

    public CalendarLocale() {
    }

    public CalendarLocale(Long id) {
        this.id = id;
    }

    public CalendarLocale(Long id, Long calendarId, Integer lang, String title, String details, String location, String url) {
        this.id = id;
        this.calendarId = calendarId;
        this.lang = lang;
        this.title = title;
        this.details = details;
        this.location = location;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    public Integer getLang() {
        return lang;
    }

    public void setLang(Integer lang) {
        this.lang = lang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
