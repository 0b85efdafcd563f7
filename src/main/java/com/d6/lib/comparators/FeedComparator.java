/*
 * Orders user feeds by loading each one's feed through the DAO and comparing the feed titles
 * without regard to case.
 */
package com.d6.lib.comparators;

import com.d6.lib.daos.FeedDao;
import com.d6.lib.models.UserFeed;

import java.util.Comparator;

/**
 * Orders user feeds by the title of their feed.
 */
public class FeedComparator implements Comparator<UserFeed> {

    private final FeedDao feedDao;

    public FeedComparator(FeedDao feedDao) {
        this.feedDao = feedDao;
    }

    @Override
    public int compare(UserFeed one, UserFeed other) {
        // Both feeds are loaded on every call, so each feed id being sorted must have a feed with
        // a title in the DAO.
        return feedDao.load(one.getFeedId()).getTitle().compareToIgnoreCase(feedDao.load(other.getFeedId()).getTitle());
    }
}
