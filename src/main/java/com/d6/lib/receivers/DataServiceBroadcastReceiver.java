/*
 * Bridges the processors' broadcasts to one ContentBroadcastListener. It reads the
 * PROCESSOR_STATUS extra and calls the listener's success or failure callback.
 */
package com.d6.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the processors' DATA_INTENT broadcasts and tells its listener whether loading
 * succeeded (PROCESSOR_STATUS).
 */
public class DataServiceBroadcastReceiver extends BroadcastReceiver {

    /**
     * Must be set before a broadcast arrives, because onReceive calls it without a null check.
     */
    private ContentBroadcastListener contentBroadcastListener;

    public void setContentBroadcastListener(ContentBroadcastListener contentBroadcastListener) {
        this.contentBroadcastListener = contentBroadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing PROCESSOR_STATUS extra counts as failure, since false is the default.
        if (intent.getBooleanExtra("PROCESSOR_STATUS", false)) {
            contentBroadcastListener.onContentLoaded();
        } else {
            contentBroadcastListener.onContentLoadFailed();
        }
    }
}
