/*
 * Full-screen pager over the image entries of a gallery category. onCreate reads the category and
 * the starting gallery from the intent and attaches the category to the DAO session. It sorts the
 * category's galleries newest first, keeps the type-1 entries, and opens the pager on the starting
 * entry or on the saved page. The menu's download and share actions fetch the current page's large
 * image through the application's Volley image loader. Download inserts the image into the media
 * store; share writes a PNG under Downloads and offers a send chooser. On API 23 and later,
 * storage permission is requested with code 101 for download and 102 for share, and
 * onRequestPermissionsResult resumes the matching action. Pages are looked up by position in
 * galleries, so that list and the pager must stay aligned.
 */
package com.d6.lib.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.adapters.GalleryViewPagerAdapter;
import com.d6.lib.models.Gallery;
import com.d6.lib.models.GalleryCategory;
import com.d6.lib.models.Settings;
import com.d6.lib.views.GalleryViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryViewerActivity extends ActionBarActivity {

    private int currentItem;

    private GalleryViewPagerAdapter galleryViewPagerAdapter;
    private GalleryViewPager galleryViewPager;
    private ArrayList<Gallery> galleries = new ArrayList<Gallery>();
    private GalleryViewerActivity instance;
    /**
     * Kept so the permission callback can run the share action again once access is granted.
     */
    private Menu menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        D6CommunicatorApplication application = (D6CommunicatorApplication)getApplication();

        instance = this;

        Settings settings = application.getApplicationSettings();

        // The settings colour must be a string Color.parseColor accepts, such as "#RRGGBB";
        // anything else throws IllegalArgumentException.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color
                .parseColor(settings.getColor())));

        GalleryCategory category = (GalleryCategory) getIntent().getSerializableExtra("category");
        Gallery startingGallery = (Gallery) getIntent().getSerializableExtra("gallery");

        int startingGalleryPosition = 0;
        // i counts only the kept entries, so the start position indexes the filtered list. For
        // example, sorted ids 9 (type 1), 8 (type 2) and 7 (type 1), with 7 as the start, give
        // position 1.
        int i = 0;


        category.__setDaoSession(application.getDaoSession());
        List<Gallery> galleryList = category.getGalleryList();


        // newest first
        Collections.sort(galleryList, new Comparator<Gallery>() {
            public int compare(Gallery one, Gallery other) {
                // Compares the identifiers in reverse, so a higher identifier sorts earlier.
                return other.getIdentifier().compareTo(one.getIdentifier());
            }
        });

        // keep only image entries (gallery type 1)
        for(Gallery gallery : galleryList){
            if(gallery.getGalleryType().equals(1)){
                // If the starting gallery is not type 1 or is not in this category, the start
                // position stays 0 and the pager opens on the newest image.
                if(gallery.getIdentifier().equals(startingGallery.getIdentifier())){
                    startingGalleryPosition = i;
                }
                this.galleries.add(gallery);
                i++;
            }
        }






        galleryViewPagerAdapter = new GalleryViewPagerAdapter(getApplicationContext(), application.getImageLoader(), application.getDaoSession());

        // The adapter receives the image entries only, the list that the start position and the
        // menu actions index.
        galleryViewPagerAdapter.setGallery(galleries);

        galleryViewPager = new GalleryViewPager(getApplicationContext());

        galleryViewPager.setAdapter(galleryViewPagerAdapter);
        // displaying selected image first
        if(savedInstanceState != null){
            // After the activity is recreated, the saved page wins over the gallery passed in the
            // intent.
            galleryViewPager.setCurrentItem(savedInstanceState.getInt("current"));
        }else{
            galleryViewPager.setCurrentItem(startingGalleryPosition);
        }

        setContentView(galleryViewPager);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Stores the visible page so the same image comes back after recreation.
        outState.putInt("current", this.galleryViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate has attached the adapter, and applies the saved page once more.
        this.galleryViewPager.setCurrentItem(savedInstanceState.getInt("current"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        this.menu = menu;

        // force the overflow menu even on devices with a hardware menu key
        try {
            // Uses reflection to clear a private framework flag so the overflow menu is shown. Any
            // failure is swallowed, and the menu keeps its default behaviour.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        final MenuItem downloadImage = menu.findItem(R.id.download_image);

        // The hi-res setting decides whether the download item appears at all. Sharing is offered
        // either way.
        boolean saveHighRes =  ((D6CommunicatorApplication)getApplication()).getApplicationSettings().getGalleryHiRes();

        if(saveHighRes) {
            downloadImage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // Looked up when the item is clicked, so the download is for the page on
                    // screen at that moment.
                    Gallery gallery = galleries.get(galleryViewPager.getCurrentItem());
                    if (Build.VERSION.SDK_INT >= 23) {
                        // On API 23 and later, every download goes through request 101, even when
                        // access is already granted; the system then reports the grant and the
                        // callback starts the download.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    } else {
                        Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                        ((D6CommunicatorApplication) getApplication()).getImageLoader().get(gallery.getLargeImageUrl(), new ImageLoader.ImageListener() {

                            @Override
                            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                                // Volley may call onResponse first with a null bitmap while the
                                // request is in flight; the image is saved once it has arrived.
                                if (imageContainer.getBitmap() != null) {
                                    // The bitmap is added to the media store with an empty title
                                    // and description.
                                    MediaStore.Images.Media.insertImage(getContentResolver(), imageContainer.getBitmap(), "", "");
                                    Toast.makeText(getApplicationContext(), "Image saved", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                            }
                        });
                    }
                    return true;
                }


            });
        }else{
            downloadImage.setVisible(false);
        }

        MenuItem shareImage = menu.findItem(R.id.share_image);

        shareImage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // The shared file is written under Downloads, so on API 23 and later storage is
                // asked for first; onRequestPermissionsResult shares once it is granted.
                if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    return true;
                }
                // Looked up by the pager position within the filtered list.
                Gallery gallery = galleries.get(galleryViewPager.getCurrentItem());

                ((D6CommunicatorApplication) getApplication()).getImageLoader().get(gallery.getLargeImageUrl(), new ImageLoader.ImageListener() {

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {

                        Uri bmpUri;

                        if(imageContainer.getBitmap() != null){
                            try {
                                // The current time in milliseconds keeps the file names distinct
                                // from one share to the next.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");

                                // Creates the Downloads folder if it does not exist yet, so the
                                // stream can open.
                                file.getParentFile().mkdirs();
                                FileOutputStream out = new FileOutputStream(file);
                                // PNG is lossless, so Bitmap.compress ignores the quality value 90
                                // here.
                                imageContainer.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, out);
                                out.close();
                                bmpUri = Uri.fromFile(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A write failure leaves bmpUri null, which skips the share intent
                                // below.
                                bmpUri = null;
                            }

                            if(bmpUri != null) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);

                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                shareIntent.setType("image/*");
                                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                            }


                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });


                return true;
            }
        });


        return super.onCreateOptionsMenu(menu);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The page is read when the callback arrives, not when the item was tapped.
                    Gallery gallery = galleries.get(galleryViewPager.getCurrentItem());

                    Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                    ((D6CommunicatorApplication) getApplication()).getImageLoader().get(gallery.getLargeImageUrl(), new ImageLoader.ImageListener() {

                        @Override
                        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                            if (imageContainer.getBitmap() != null) {
                                MediaStore.Images.Media.insertImage(getContentResolver(), imageContainer.getBitmap(), "", "");
                                Toast.makeText(getApplicationContext(), "Image saved", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });

                }
                return;
            }
            case 102: {
                // The menu is not there yet when the screen was recreated while permission was asked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && menu != null) {
                    menu.performIdentifierAction(R.id.share_image, 0);
                }
                return;
            }
            // Any other request code is passed to the framework unchanged.
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
