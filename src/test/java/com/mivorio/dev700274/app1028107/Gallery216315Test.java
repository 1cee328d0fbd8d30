package com.mivorio.dev700274.app1028107;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mivorio.dev700274.app1028107.ScreenTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery216315Test {

    static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.getLayoutManager().findViewByPosition(position).findViewById(R.id.thumbnail);
    }

    /**
     * Also the app's start: the launcher screen through its whole start-up.
     */
    @Test
    public void gridShowsEachPhotoThumbnailFromAssets() throws Exception {
        Gallery216315 activity = Robolectric.buildActivity(Gallery216315.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        final int count = activity.getResources().getStringArray(R.array.Gallery216315_photo_index_files).length;
        assertEquals(count, recycler.getAdapter().getItemCount());

        idleUntil(() -> {
            for (int i = 0; i < count; i++) {
                if (thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < count; i++) {
            BitmapDrawable drawable = (BitmapDrawable) thumbnail(recycler, i).getDrawable();
            assertNotNull("thumbnail " + i, drawable);
            assertNull(thumbnail(recycler, i).getTag());
            // Decoded from the 2560 by 1600 (or 1600 by 2560) asset, subsampled to the display.
            int longer = Math.max(drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
            assertTrue(longer <= DisplayHelper.getMaxImageSize());
            assertEquals(longer * 5 / 8, Math.min(drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight()));
        }
    }

    @Test
    public void tapOpensViewerAtThatPosition() {
        Gallery216315 activity = Robolectric.buildActivity(Gallery216315.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        recycler.getLayoutManager().findViewByPosition(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery216315_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
