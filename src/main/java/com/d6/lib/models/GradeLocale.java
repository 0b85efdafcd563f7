/*
 * Record of one GRADE_LOCALE row that holds only its nullable id and accessors.
 */
package com.d6.lib.models;

/**
 * Entity mapped to table "GRADE_LOCALE".
 */
public class GradeLocale {

    private Long id;

    public GradeLocale() {
    }

    public GradeLocale(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
