package com.d6.lib.views;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The pager that shows a gallery's images one page at a time.
 */
public class GalleryViewPager extends ViewPager {

    /**
     * Only this code constructor exists; inflating from XML needs one taking an AttributeSet.
     */
    public GalleryViewPager(Context context) {
        super(context);
    }
}
