package com.d6.lib.models;

import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.GalleryDao;
import de.greenrobot.dao.DaoException;
import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "GALLERY_CATEGORY".
 */
public class GalleryCategory implements Serializable {

    private Long identifier;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until the first getGalleryList call or after a reset. It is not transient while
     * daoSession is, so a deserialized category keeps a loaded list but loses its session. After a
     * reset it then throws on the next get.
     */
    private List<Gallery> galleryList;

    public GalleryCategory() {
    }

    public GalleryCategory(Long identifier) {
        this.identifier = identifier;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Gallery> getGalleryList() {
        // The query runs outside the lock so that no lock is held during database access.
        if (galleryList == null) {
            if (daoSession == null) {
                // Thrown for a category built with new until __setDaoSession gives it a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            GalleryDao targetDao = daoSession.getGalleryDao();
            List<Gallery> galleryListNew = targetDao._queryGalleryCategory_GalleryList(identifier);
            synchronized (this) {
                // Re-checked under the lock so that when two threads race, the first stored list
                // wins and both callers return that same list.
                if(galleryList == null) {
                    galleryList = galleryListNew;
                }
            }
        }
        return galleryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGalleryList() {
        // Only clears the cache; no database access happens here.
        galleryList = null;
    }
}
