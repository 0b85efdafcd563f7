/*
 * Shows one pager page per Gallery entry. instantiateItem creates a network image view that loads
 * the entry's medium image URL through the given ImageLoader and adds it to the pager, and
 * destroyItem removes that view again. setGallery replaces the whole list and refreshes the pager.
 */
package com.d6.lib.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per gallery image, showing its medium-sized image.
 */
public class GalleryViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ImageLoader imageLoader;
    private List<Gallery> galleries = new ArrayList<>();

    public GalleryViewPagerAdapter(Context context, ImageLoader imageLoader, DaoSession daoSession) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setGallery(List<Gallery> galleries) {
        // The list is kept as given; the pager reads its size and entries whenever it builds a
        // page, so later changes to it also need notifyDataSetChanged.
        this.galleries = galleries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return galleries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the right test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setImageUrl(galleries.get(position).getMeduimImageUrl(), imageLoader);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
