/*
 * Abstract base activity that takes a feed item from the intent extra FEED_ITEM. The item arrives
 * either directly or wrapped in a CalendarFeedItem. onCreate attaches it to the application's DAO
 * session, marks it read and writes the flag back to the database. Subclasses use the protected
 * feedItem after super.onCreate has run.
 */
package com.d6.lib.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.FeedItem;
import com.d6.lib.utils.CalendarFeedItem;

/**
 *  Base class to get the Feed Item from the intent
 */
public abstract class FeedItemActivity extends ActionBarActivity {

    public final static String FEED_ITEM = "FEED_ITEM";
    private DaoSession daoSession;
    protected FeedItem feedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.daoSession = ((D6CommunicatorApplication)getApplication()).getDaoSession();
        // An object read back from a serializable extra has no DAO session attached, which is why
        // __setDaoSession is called before the entity is used.
        Object intentObject = getIntent().getSerializableExtra(FEED_ITEM);
        if(intentObject instanceof CalendarFeedItem) {

            CalendarFeedItem calendarItem = (CalendarFeedItem) intentObject;

            this.feedItem = calendarItem.getFeedItem();

        }else if(intentObject instanceof FeedItem){
            this.feedItem = (FeedItem) intentObject;
        }

        this.feedItem.__setDaoSession(this.daoSession);
        this.feedItem.setRead(true);

        // Writes the whole entity, found by its key, so the read flag set just above is stored.
        this.daoSession.getFeedItemDao().update(this.feedItem);
    }
}
