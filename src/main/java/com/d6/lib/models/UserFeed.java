/*
 * Serializable record of one USER_FEED row: an active flag and the id of a feed. getFeed lazily
 * loads the matching Feed through the DaoSession set by __setDaoSession. It caches that Feed
 * together with the feedId it was loaded for, so the Feed is reloaded only after feedId changes.
 */
package com.d6.lib.models;

import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.FeedDao;
import de.greenrobot.dao.DaoException;
import java.io.Serializable;

/**
 * Entity mapped to table "USER_FEED".
 */
public class UserFeed implements Serializable {

    private Long identifier;
    private Boolean active;
    private Long feedId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Feed feed;
    /**
     * The feedId value the cached feed was loaded for; it stays null until getFeed first loads.
     */
    private Long feed__resolvedKey;

    public UserFeed() {
    }

    public UserFeed(Long identifier) {
        this.identifier = identifier;
    }

    public UserFeed(Long identifier, Boolean active, Long feedId) {
        this.identifier = identifier;
        this.active = active;
        this.feedId = feedId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    /** To-one relationship, resolved on first access. */
    public Feed getFeed() {
        Long __key = this.feedId;
        // Loads on the first call, and again whenever feedId differs from the cached key. If
        // feedId is null, the stored key is also null, so each later call loads again.
        if (feed__resolvedKey == null || !feed__resolvedKey.equals(__key)) {
            // The session is transient, so an instance that was deserialized or built with new has
            // none, and getFeed throws.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FeedDao targetDao = daoSession.getFeedDao();
            Feed feedNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired update of feed and its key is
            // synchronized, so the two are always set together.
            synchronized (this) {
                feed = feedNew;
            	feed__resolvedKey = __key;
            }
        }
        return feed;
    }
}
