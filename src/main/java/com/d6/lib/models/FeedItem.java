/*
 * Holds one feed item (its type, read flag and the id of its UserFeed) and resolves that UserFeed
 * lazily through the attached DaoSession. The resolved object is cached together with the key it
 * was loaded for, so changing userFeedId makes the next getUserFeed call load again. A session is
 * needed only when a load actually happens.
 */
package com.d6.lib.models;

import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.UserFeedDao;
import de.greenrobot.dao.DaoException;
import java.io.Serializable;

/**
 * Entity mapped to table "FEED_ITEM".
 */
public class FeedItem implements Serializable {

    private Long identifier;
    private Integer itemType;
    private Boolean read;
    /**
     * Changing this through the setter leaves the cached UserFeed in place, but getUserFeed then
     * sees a key mismatch and reloads.
     */
    private Long userFeedId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached result of the last lookup, valid only while userFeed__resolvedKey equals userFeedId.
     */
    private UserFeed userFeed;
    private Long userFeed__resolvedKey;

    public FeedItem() {
    }

    public FeedItem(Long identifier) {
        this.identifier = identifier;
    }

    public FeedItem(Long identifier, Integer itemType, Boolean read, Long userFeedId) {
        this.identifier = identifier;
        this.itemType = itemType;
        this.read = read;
        this.userFeedId = userFeedId;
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

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Long getUserFeedId() {
        return userFeedId;
    }

    public void setUserFeedId(Long userFeedId) {
        this.userFeedId = userFeedId;
    }

    /** To-one relationship, resolved on first access. */
    public UserFeed getUserFeed() {
        Long __key = this.userFeedId;
        // Reloads when nothing has been resolved or the id has changed. A null userFeedId leaves
        // the resolved key null, so every call takes this path again.
        if (userFeed__resolvedKey == null || !userFeed__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserFeedDao targetDao = daoSession.getUserFeedDao();
            UserFeed userFeedNew = targetDao.load(__key);
            synchronized (this) {
                // The object and the key it was loaded for are stored together, so the check above
                // always compares against the key that produced the cached object.
                userFeed = userFeedNew;
            	userFeed__resolvedKey = __key;
            }
        }
        return userFeed;
    }
}
