/*
 * Tests GalleryViewerActivity, which pages through the images of one gallery category starting at
 * a tapped image, together with its download and share menu actions. setUp starts the stub server
 * and stores category 1 with four entries whose medium and large URLs point at stubs/data/gallery.
 * open builds the activity from the category and the tapped entry, and keeps the controller so
 * tests can recreate the activity and reach the live one. Results are observed through toasts,
 * started intents and the requests the stub server received.
 */
package com.d6.lib.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.d6.lib.R;
import com.d6.lib.TestSupport;
import com.d6.lib.models.Gallery;
import com.d6.lib.models.GalleryCategory;
import com.d6.lib.models.Settings;
import com.d6.lib.views.GalleryViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.StubServer;

import static com.d6.lib.TestSupport.app;
import static com.d6.lib.TestSupport.session;
import static com.d6.lib.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewerActivityTest {

    private StubServer server;
    /**
     * Kept so that tests can recreate the activity and reach the instance that is current
     * afterwards.
     */
    private ActivityController<GalleryViewerActivity> controller;

    /** Category 1 holds images 1, 3 and 4 and a video, 2: newest first, the pages are 4, 3 and 1. */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        session().getGalleryCategoryDao().insert(new GalleryCategory(1L));
        for (long id = 1; id <= 4; id++) {
            // Every entry except 2 is type 1, and only those become pages.
            int type = id == 2 ? 2 : 1;
            session().getGalleryDao().insert(new Gallery(id, type, TestSupport.url("gallery/" + id + "_medium.png"),
                    TestSupport.url("gallery/" + id + "_large.png"), 1L));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theViewerOpensOnTheTappedImageAmongTheImagesNewestFirst() {
        // Tapping image 3 opens on page 1 of the pages 4, 3 and 1.
        GalleryViewPager pager = open(3L);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Recreation builds a new pager, so it is looked up again, and it must restore page 2.
        pager.setCurrentItem(2);
        controller.recreate();
        assertEquals(2, pager(controller.get()).getCurrentItem());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheCurrentPagesLargeImage() throws Exception {
        // Page 2 is image 1, so the download must fetch 1_large.png.
        open(3L).setCurrentItem(2);
        RoboMenu menu = menu();
        assertTrue(menu.findItem(R.id.download_image).isVisible());

        ((RoboMenuItem) menu.findItem(R.id.download_image)).click();
        // Clicking first asks for the storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Reporting the grant for request 101 starts the download, and the Downloading... toast
        // shows at once.
        controller.get().onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());

        waitFor(() -> server.getRequests().contains("/gallery/1_large.png"));
        waitFor(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly two toasts were shown: Downloading... and Image saved.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutHiResTheDownloadIsHidden() {
        // With hi-res galleries off in the master settings row 0, the download item is hidden.
        Settings master = session().getSettingsDao().load(0L);
        master.setGalleryHiRes(false);
        session().getSettingsDao().update(master);
        open(3L);

        assertFalse(menu().findItem(R.id.download_image).isVisible());
    }

    @Test
    public void shareAsksForStorageThenSavesTheCurrentPagesLargeImageAndOffersIt() throws Exception {
        open(4L).setCurrentItem(2);
        MenuBuilder menu = new MenuBuilder(controller.get());
        controller.get().onCreateOptionsMenu(menu);

        menu.performIdentifierAction(R.id.share_image, 0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Under Robolectric the permission request is recorded as a started activity with the
        // request-permissions action; taking it here leaves the chooser as the next started
        // activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Grants the permission to the application as well, so later permission checks on the
        // share path see it.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.get().onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The save runs in the background, so the test waits until an activity has been started;
        // peek leaves it in place to be read next.
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose stream URI names the saved file, and that file
        // must exist.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.isFile());
        assertTrue(server.getRequests().contains("/gallery/1_large.png"));
    }

    private GalleryViewPager open(long tapped) {
        // The category and the tapped entry are loaded from the database and passed as extras.
        GalleryCategory category = session().getGalleryCategoryDao().load(1L);
        Intent intent = new Intent(app(), GalleryViewerActivity.class)
                .putExtra("category", category)
                .putExtra("gallery", session().getGalleryDao().load(tapped));
        controller = Robolectric.buildActivity(GalleryViewerActivity.class, intent).setup();
        return pager(controller.get());
    }

    private RoboMenu menu() {
        RoboMenu menu = new RoboMenu(controller.get());
        controller.get().onCreateOptionsMenu(menu);
        return menu;
    }

    private static GalleryViewPager pager(GalleryViewerActivity activity) {
        // The pager is the first child of the content view.
        return (GalleryViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
