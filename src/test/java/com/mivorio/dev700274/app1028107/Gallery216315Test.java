/*
 * Drives the index screen through Robolectric. Its grid has one tile per entry of the photo index
 * array, each tile receives a thumbnail decoded for the display, and a tap starts the viewer at
 * that position. Thumbnails arrive from the loader's thread, so the grid test polls with idleUntil
 * before it checks.
 */
package com.mivorio.dev700274.app1028107;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mivorio.dev700274.app1028107.ScreenTests.assertDecodedForTheDisplay;
import static com.mivorio.dev700274.app1028107.ScreenTests.idleUntil;
import static com.mivorio.dev700274.app1028107.ScreenTests.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery216315Test {

    /**
     * tile finds only positions that are laid out, so this works for tiles on screen.
     */
    static ImageView thumbnail(Gallery216315 activity, int position) {
        return (ImageView) tile(activity, position).findViewById(R.id.thumbnail);
    }

    /**
     * Also the app's start: the launcher screen through its whole start-up.
     */
    @Test
    public void gridShowsEachPhotoThumbnailFromAssets() throws Exception {
        // setup runs create, start and resume, so the grid is laid out before it is read.
        final Gallery216315 activity = Robolectric.buildActivity(Gallery216315.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        final int count = activity.getResources().getStringArray(R.array.Gallery216315_photo_index_files).length;
        assertEquals(count, recycler.getAdapter().getItemCount());

        // Waits until every tile has a drawable or idleUntil runs out of rounds; the assertions
        // below then catch any tile that is still missing one.
        idleUntil(() -> {
            for (int i = 0; i < count; i++) {
                if (thumbnail(activity, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < count; i++) {
            BitmapDrawable drawable = (BitmapDrawable) thumbnail(activity, i).getDrawable();
            assertNotNull("thumbnail " + i, drawable);
            // ThumbnailRequest clears the tag of a tile it serves, so null shows that the delivery
            // passed the path check.
            assertNull(thumbnail(activity, i).getTag());
            assertDecodedForTheDisplay(drawable);
        }
    }

    @Test
    public void tapOpensViewerAtThatPosition() {
        Gallery216315 activity = Robolectric.buildActivity(Gallery216315.class).setup().get();
        // The click goes through ActivityLauncher, so the intent is recorded once the interstitial
        // helper runs the start.
        tile(activity, 2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery216315_Content.class.getName(), started.getComponent().getClassName());
        // With -1 as the default, a missing extra fails the check instead of reading as position
        // 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
