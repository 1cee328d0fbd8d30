/*
 * Gathers the steps the screen tests share under Robolectric. They poll the main looper while
 * BitmapLoader decodes on its own thread, open the viewer and reach its pages, long-press into a
 * context menu and unpack the chooser intents that the screens send. They also read assets and
 * streams as bytes for comparison. Every helper that changes the UI idles the main looper
 * afterwards, so posted work has run before the caller checks.
 */
package com.mivorio.dev700274.app1028107;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens' tests share: waiting for the loader, the viewer's pages, long presses and
 * the intents that leave.
 */
final class ScreenTests {
    private ScreenTests() {
    }

    /**
     * Runs the main looper until done holds, while BitmapLoader's thread decodes.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Runs at most 300 rounds of 10 ms, at least three seconds. If done never holds, it
        // returns without failing, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks that the loader posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The viewer as the index opens it.
     */
    static ActivityController<Gallery216315_Content> openViewer(int position) {
        // This is the same index_position extra that the index screen puts in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery216315_Content.class).putExtra("index_position", position);
        ActivityController<Gallery216315_Content> controller = Robolectric.buildActivity(Gallery216315_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View tile(Gallery216315 index, int position) {
        // findViewByPosition gives null for a position that is not laid out.
        return ((RecyclerView) index.findViewById(R.id.recycler)).getLayoutManager().findViewByPosition(position);
    }

    /**
     * Decoded from a 2560 by 1600 (or 1600 by 2560) asset, subsampled to the display's limit.
     */
    static void assertDecodedForTheDisplay(BitmapDrawable drawable) {
        int longer = Math.max(drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
        assertTrue(longer <= DisplayHelper.getMaxImageSize());
        // The asset's 8 to 5 ratio holds exactly at every power-of-two sample size: 1280 by 800
        // passes because 1280 * 5 / 8 = 800.
        assertEquals(longer * 5 / 8, Math.min(drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight()));
    }

    static Gallery216315_Content swipeTo(Gallery216315_Content activity, int position) {
        // Switching without smooth scrolling moves the pager in one step, and idling then lets it
        // make the new page.
        activity.pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View page(Gallery216315_Content activity, int position) {
        // Reads the view of the adapter's fragment at that position; that fragment must still be
        // held and must have a view.
        return activity.adapter.fragments.get(position).get().getView();
    }

    /**
     * Long-presses the view and returns the context menu that opens.
     */
    static AlertDialog longPress(View view) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric shows the context menu as a dialog, and the latest dialog is taken to be
        // that menu.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String[] itemTitles(AlertDialog menu) {
        ListAdapter items = menu.getListView().getAdapter();
        String[] titles = new String[items.getCount()];
        for (int i = 0; i < titles.length; i++) {
            // Each list entry of the menu dialog is a MenuItem.
            titles[i] = ((MenuItem) items.getItem(i)).getTitle().toString();
        }
        return titles;
    }

    /**
     * Long-presses the view and picks the context menu's item with that title.
     */
    static void chooseFromContextMenu(View view, int titleRes) {
        AlertDialog menu = longPress(view);
        String title = RuntimeEnvironment.getApplication().getString(titleRes);
        String[] titles = itemTitles(menu);
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(title)) {
                // Clicks the matching entry, then idles so that the item's action has run before
                // this returns.
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item's title matches.
        throw new AssertionError("no context menu item " + title);
    }

    /**
     * The intent inside a chooser, checking the chooser's title.
     */
    static Intent chosen(Intent chooser, int titleRes) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(titleRes), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The intent that the chooser wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The wallpaper chooser's content Uri, checking the attach intent.
     */
    static Uri attachedUri(Intent chooser) {
        Intent attach = chosen(chooser, R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Its data is the content Uri handed to the app that sets the wallpaper.
        return attach.getData();
    }

    static File wallpaperCopy(String name) {
        // The copy's place in the public Pictures directory, inside the fixed subfolder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Makkah Wallpaper/" + name);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        // The stream is closed after it has been read in full, so callers pass in a stream they do
        // not reuse.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        // Returns the whole asset as bytes, for comparison against other data.
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
