/*
 * Robolectric tests that drive the photo index (Gallery216315) and the viewer
 * (Gallery216315_Content) through their long-press and options menus. Wallpaper actions are
 * checked for four things: copying a bundled photo to a wallpaper file, registering that file as a
 * MediaStore row, broadcasting a media scan of it, and starting an activity that carries the row's
 * URI. Share actions are checked for sending ACTION_SEND through a chooser. setUp installs a fresh
 * LegacyMediaStore for every test, so row ids restart at 1. The storage permission is either
 * granted before acting or withheld to exercise the request path, which always uses request code
 * 2.
 */
package com.mivorio.dev700274.app1028107;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static com.mivorio.dev700274.app1028107.ScreenTests.asset;
import static com.mivorio.dev700274.app1028107.ScreenTests.attachedUri;
import static com.mivorio.dev700274.app1028107.ScreenTests.chooseFromContextMenu;
import static com.mivorio.dev700274.app1028107.ScreenTests.chosen;
import static com.mivorio.dev700274.app1028107.ScreenTests.openViewer;
import static com.mivorio.dev700274.app1028107.ScreenTests.page;
import static com.mivorio.dev700274.app1028107.ScreenTests.read;
import static com.mivorio.dev700274.app1028107.ScreenTests.swipeTo;
import static com.mivorio.dev700274.app1028107.ScreenTests.tile;
import static com.mivorio.dev700274.app1028107.ScreenTests.wallpaperCopy;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set as wallpaper and Share, from the index's long-press menu and from the viewer's menus.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {
    /**
     * Compared as a whole array with a request's requestedPermissions, so it must hold exactly the
     * one permission the screens ask for.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Tile or page n shows photo_(n+1).jpg from this folder; for example, tile 1 gives
     * photo_2.jpg.
     */
    private static final String PHOTOS = "Gallery216315/gallery_0/";
    /**
     * Action of the activity that Robolectric records as started when a screen requests
     * permissions; the tests read it back to see that a request was made.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private Application app;
    /**
     * Each DATA path the app inserts lands in paths, and a row's id is its list index plus one.
     */
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY routes the app's resolver calls to
        // LegacyMediaStore; @Before runs before each test, so no rows carry over.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static Gallery216315 openIndex() {
        // setup() takes the activity through create, start and resume, so its views and menus
        // exist before a tile is long-pressed.
        return Robolectric.buildActivity(Gallery216315.class).setup().get();
    }

    private static byte[] wallpaperCopyBytes(String name) throws Exception {
        return read(new FileInputStream(wallpaperCopy(name)));
    }

    /**
     * For example, mediaStoreRow(1) is EXTERNAL_CONTENT_URI/1, the URI that the first insert into
     * a fresh LegacyMediaStore returns.
     */
    private static Uri mediaStoreRow(int id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Test
    public void indexLongPressWallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // Granting first lets the wallpaper action run at once instead of asking for permission.
        shadowOf(app).grantPermissions(STORAGE);
        Gallery216315 index = openIndex();
        chooseFromContextMenu(tile(index, 1), R.string.photo_context_menu_wallpaper);

        // Row 1, because this is the first insert into this test's store.
        assertEquals(mediaStoreRow(1), attachedUri(shadowOf(index).getNextStartedActivity()));
        assertEquals(wallpaperCopy("wallpaper.jpg").getAbsolutePath(), mediaStore.paths.get(0));
        assertArrayEquals(asset(PHOTOS + "photo_2.jpg"), wallpaperCopyBytes("wallpaper.jpg"));
        // The scan is the first broadcast the app sends, and its data path is the copy just
        // written.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(wallpaperCopy("wallpaper.jpg").getAbsolutePath(), scan.getData().getPath());
    }

    @Test
    public void indexLongPressShareSendsTheAssetThroughItsProvider() throws Exception {
        // No grant here: the share reads the bundled asset through FileAssetProvider and writes no
        // copy.
        Gallery216315 index = openIndex();
        chooseFromContextMenu(tile(index, 2), R.string.photo_context_menu_share);

        Intent send = chosen(shadowOf(index).getNextStartedActivity(), R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the provider's full class name, and the path is the asset path
        // unchanged.
        assertEquals("content://com.mivorio.dev700274.app1028107.provider.FileAssetProvider/" + PHOTOS + "photo_3.jpg", stream.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        assertArrayEquals(asset(PHOTOS + "photo_3.jpg"), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void viewerWallpaperFromBothMenusCopiesTheCurrentPhotoUnderAFreeName() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Position 1, so the menu item acts on photo_2.jpg.
        Gallery216315_Content viewer = openViewer(1).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(mediaStoreRow(1), attachedUri(shadowOf(viewer).getNextStartedActivity()));
        assertArrayEquals(asset(PHOTOS + "photo_2.jpg"), wallpaperCopyBytes("wallpaper.jpg"));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // wallpaper.jpg already exists from the first step, so the photo on page 2 is copied to
        // wallpaper1.jpg and inserted as a second row, index 1 and id 2.
        chooseFromContextMenu(page(swipeTo(viewer, 2), 2).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertEquals(mediaStoreRow(2), attachedUri(shadowOf(viewer).getNextStartedActivity()));
        assertArrayEquals(asset(PHOTOS + "photo_3.jpg"), wallpaperCopyBytes("wallpaper1.jpg"));
        assertEquals(wallpaperCopy("wallpaper1.jpg").getAbsolutePath(), mediaStore.paths.get(1));
    }

    @Test
    public void viewerShareFromBothMenusSendsACopyThroughTheFileProvider() throws Exception {
        // No grant: the viewer writes its share copy under getFilesDir(), as the failure case
        // below relies on.
        Gallery216315_Content viewer = openViewer(3).get();

        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesACopyOf(viewer, PHOTOS + "photo_4.jpg");

        chooseFromContextMenu(page(swipeTo(viewer, 0), 0).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertSharesACopyOf(viewer, PHOTOS + "photo_1.jpg");

        // A copy that can't be written offers nothing and leaves the viewer open.
        File files = viewer.getFilesDir();
        // Every copy is removed first so that the directory itself can be deleted and replaced by
        // a plain file of the same name, under which nothing can be written.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        files.delete();
        files.createNewFile();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    private void assertSharesACopyOf(Gallery216315_Content viewer, String assetPath) throws Exception {
        Intent send = chosen(shadowOf(viewer).getNextStartedActivity(), R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without this flag the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the part up to the last slash is compared, because the test does not fix the copy's
        // file name.
        assertEquals("content://com.mivorio.dev700274.app1028107.provider/files/", stream.toString().substring(0, stream.toString().lastIndexOf('/') + 1));
        assertArrayEquals(asset(assetPath), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void indexAsksForStorageAndActsOnTheStoredPositionOnlyOnAGrant() throws Exception {
        Gallery216315 index = openIndex();
        chooseFromContextMenu(tile(index, 3), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        // Later onRequestPermissionsResult calls must pass this same code, 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Reading the request's started activity also removes it, so the assertNull below sees
        // only activities started after it.
        assertEquals(REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial and an empty results array, as for a request that was cancelled, both start
        // nothing.
        index.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(index).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // Acts on tile 3, remembered from the long press, so the copy holds photo_4.jpg.
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(attachedUri(shadowOf(index).getNextStartedActivity()));
        assertArrayEquals(asset(PHOTOS + "photo_4.jpg"), wallpaperCopyBytes("wallpaper.jpg"));
    }

    /**
     * The rationale dialog shows the request text and asks only on its positive button.
     */
    private static void answerRationale(android.app.Activity screen) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative first: idling the main looper runs the click, and no request may follow it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button makes the same request, with code 2, as the index makes without a
        // rationale.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void bothScreensAskThroughTheirRationaleAndTheViewerActsOnTheCurrentPageOnlyOnAGrant() throws Exception {
        // Forcing the rationale makes both screens show the dialog before they request anything.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery216315 index = openIndex();
        chooseFromContextMenu(tile(index, 0), R.string.photo_context_menu_wallpaper);
        answerRationale(index);

        Gallery216315_Content viewer = openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        answerRationale(viewer);

        viewer.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        viewer.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(viewer).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // The request was made on page 2, but the grant arrives after a swipe to 3, so photo_4.jpg
        // is expected: the viewer acts on its current page.
        swipeTo(viewer, 3).onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(attachedUri(shadowOf(viewer).getNextStartedActivity()));
        // The name is still wallpaper.jpg, because the index's request and the viewer's denials
        // wrote no copy.
        assertArrayEquals(asset(PHOTOS + "photo_4.jpg"), wallpaperCopyBytes("wallpaper.jpg"));
    }

    @Test
    public void indexTakesTheNextFreeNameAndReusesAMediaStoreRowForIt() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        File existing = wallpaperCopy("wallpaper.jpg");
        existing.getParentFile().mkdirs();
        // An empty wallpaper.jpg takes the first name, so the next copy must go to wallpaper1.jpg.
        existing.createNewFile();
        // A row left for a copy that is gone, under the name that the next copy takes.
        mediaStore.paths.add(wallpaperCopy("wallpaper1.jpg").getAbsolutePath());

        Gallery216315 index = openIndex();
        chooseFromContextMenu(tile(index, 0), R.string.photo_context_menu_wallpaper);

        // query finds the stale path at index 0 and returns id 1, so the row is reused; no insert
        // happens, and paths keeps its single entry.
        assertEquals(mediaStoreRow(1), attachedUri(shadowOf(index).getNextStartedActivity()));
        assertEquals(1, mediaStore.paths.size());
        // The existing file keeps length 0, so the copy did not overwrite it.
        assertEquals(0, existing.length());
        assertArrayEquals(asset(PHOTOS + "photo_1.jpg"), wallpaperCopyBytes("wallpaper1.jpg"));
    }

    @Test
    public void withNoAppForTheChooserEachScreenSetsTheWallpaperItselfAndToastsOnlyItsOwnChange() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the intent, so each screen has to set the wallpaper through WallpaperManager.
        shadowOf(app).checkActivities(true);
        WallpaperManager wallpaper = WallpaperManager.getInstance(app);
        Gallery216315 index = openIndex();
        Gallery216315_Content viewer = openViewer(0).get();
        // Before anything is set, two system change broadcasts show no toast.
        assertWallpaperChangeToasts(0);

        chooseFromContextMenu(tile(index, 0), R.string.photo_context_menu_wallpaper);
        int set = wallpaper.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        // Any positive id shows that the index set the system wallpaper.
        assertTrue(set > 0);
        assertWallpaperChangeToasts(1);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // A higher id shows that the viewer set the wallpaper again instead of leaving the index's
        // image in place.
        assertTrue(wallpaper.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > set);
        assertWallpaperChangeToasts(2);
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Two changes announced by the system leave the toast count at this.
     */
    private void assertWallpaperChangeToasts(int count) {
        // Both broadcasts are sent before idling, and idling the main looper delivers them to any
        // registered receivers; the cumulative toast count must still equal count.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, ShadowToast.shownToastCount());
    }
}
