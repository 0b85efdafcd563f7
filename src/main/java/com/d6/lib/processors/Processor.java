package com.d6.lib.processors;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.d6.lib.daos.DaoSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Base of the processors that write a server response into the database. A response holds an
 * "update" and a "delete" array of objects; each goes into its own queue, the subclass executes
 * both, and then reports with onCompleted, or with onError when either step failed.
 */
public abstract class Processor {

    protected DaoSession daoSession;
    protected LocalBroadcastManager localBroadcastManager;

    public Processor(Context context, DaoSession daoSession) {
        this.daoSession = daoSession;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Calls exactly one of onCompleted or onError per response, unless a step throws an unchecked
     * exception.
     */
    public void process(JSONObject response) {
        try {
            // optJSONArray gives null for a missing key, and toQueue turns that into an empty
            // queue. A response with only one of the arrays therefore still runs both steps.
            Queue<JSONObject> updateQueue = toQueue(response.optJSONArray("update"));
            // Both queues are built before any step runs, so a non-object element in either array
            // leads to onError with nothing executed.
            Queue<JSONObject> deleteQueue = toQueue(response.optJSONArray("delete"));
            // Updates run before deletes, and && skips the delete step when the update step
            // returns false.
            if (executeUpdate(updateQueue) && executeDelete(deleteQueue)) {
                onCompleted();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onError();
    }

    private static Queue<JSONObject> toQueue(JSONArray array) throws JSONException {
        Queue<JSONObject> queue = new LinkedList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            queue.add(array.getJSONObject(i));
        }
        return queue;
    }

    protected abstract boolean executeUpdate(Queue<JSONObject> transactionQueue);

    protected abstract boolean executeDelete(Queue<JSONObject> transactionQueue);

    protected abstract void onCompleted();

    protected abstract void onError();

    /** The value under key as a string, or null when the key is missing or null. */
    protected String containsString(JSONObject object, String key) throws JSONException {
        // JSON null counts as missing, so the caller gets null rather than the text "null".
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.getString(key);
    }

    /** Parses a "yyyy-MM-dd" date; null stays null. */
    protected Date dateConverter(String date) throws ParseException {
        if (date == null) {
            return null;
        }
        // A new format is made per call because SimpleDateFormat is not thread-safe. The result is
        // midnight in the default time zone, and trailing text after the date is ignored.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }
}
