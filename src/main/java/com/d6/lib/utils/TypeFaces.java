package com.d6.lib.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from the app's assets, each loaded once and then reused.
 */
public class TypeFaces {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized because the HashMap is shared between threads. Each path is loaded at most once
     * and then reused.
     */
    public static synchronized Typeface get(Context context, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }
}
