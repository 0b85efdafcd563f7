package com.d6.lib.receivers;

/**
 * Told when the data service has finished loading content, or has failed to.
 */
public interface ContentBroadcastListener {

    /**
     * Exactly one of these two is called per DATA_INTENT broadcast received.
     */
    void onContentLoaded();

    void onContentLoadFailed();
}
