package com.d6.lib.fragments;

/**
 * A screen whose list can be narrowed by a search text.
 */
public interface Searchable {

    /**
     * Handling of null or empty text is up to each implementation.
     */
    void search(String textToSearch);
}
