package com.d6.lib.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The image view that shows an ad banner.
 */
public class D6NetworkImageAdView extends NetworkImageView {

    /**
     * Only the attribute-set constructor exists, so this view is built from layout XML.
     */
    public D6NetworkImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
