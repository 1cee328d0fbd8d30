/*
 * Checks the decoder's power-of-two subsampling against a 2560 by 1600 asset, and the loader's
 * caching and handling of unreadable assets, under Robolectric. Loads run on the loader's own
 * thread, so each test queues its requests and then waits with idleUntil for the callbacks to
 * arrive through the main looper.
 */
package com.mivorio.dev700274.app1028107;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static com.mivorio.dev700274.app1028107.ScreenTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    private static final String PHOTO = "Gallery216315/gallery_0/photo_1.jpg";

    /**
     * The asset is opened afresh for each decode and closed afterwards, since decodeStream leaves
     * the stream open.
     */
    private static Bitmap decode(int maxWidth, int maxHeight) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO);
        try {
            return BitmapDecoder.decodeStream(in, maxWidth, maxHeight);
        } finally {
            in.close();
        }
    }

    @Test
    public void decoderHalvesUntilBothSidesFitAndKeepsTheFullSizeWithoutLimits() throws Exception {
        // Limits of zero bound nothing, so the full size comes back.
        Bitmap full = decode(0, 0);
        assertEquals(2560, full.getWidth());
        assertEquals(1600, full.getHeight());

        // A width of 2560 is over 1280, so the sample size halves once to give 1280; the height of
        // 800 is within 1600, so it stops at 2.
        Bitmap fitsWidth = decode(1280, 1600);
        assertEquals(1280, fitsWidth.getWidth());
        // A height of 1600 is over 799, and so is 800 at a sample size of 2, so it takes 4, giving
        // 640 by 400.
        Bitmap fitsHeight = decode(5000, 799);
        assertEquals(640, fitsHeight.getWidth());
        assertEquals(400, fitsHeight.getHeight());
    }

    @Test
    public void loaderSetsTheDisplayLimitAndCachesEachDecode() throws Exception {
        // The limits are cleared first, so the check below sees the value the loader sets from the
        // display rather than one left over from an earlier test.
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
        BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
        final List<BitmapDrawable> first = new ArrayList<BitmapDrawable>();
        final List<BitmapDrawable> queuedAgain = new ArrayList<BitmapDrawable>();

        // The photo is not cached yet, so load answers null and delivers through the callback.
        assertNull(loader.load(PHOTO, first::add));
        // This is also null, because the first decode has not been delivered yet.
        assertNull(loader.load(PHOTO, queuedAgain::add));
        idleUntil(() -> first.size() + queuedAgain.size() == 2);

        assertEquals(DisplayHelper.getMaxImageSize(), BitmapDecoder.getMaxWidth());
        assertEquals(1, first.size());
        assertEquals(1, queuedAgain.size());
        Bitmap decoded = first.get(0).getBitmap();
        assertSame("the second request is served from the cache", decoded, queuedAgain.get(0).getBitmap());
        // The photo is now cached, so load answers at once and the null callback is never used.
        assertSame(decoded, loader.load(PHOTO, null).getBitmap());
    }

    /**
     * The unreadable asset ends the loader's run at once, so the next load comes as it ends.
     */
    @Test
    public void unreadableAssetsCallNoCallbackAndTheNextLoadIsStillServed() throws Exception {
        BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
        final List<BitmapDrawable> delivered = new ArrayList<BitmapDrawable>();

        // The missing asset answers null like any uncached path and never calls back.
        assertNull(loader.load("Gallery216315/gallery_0/missing.jpg", delivered::add));
        assertNull(loader.load(PHOTO, delivered::add));
        // Served first in, first out: the photo's delivery comes after the unreadable one's turn.
        idleUntil(() -> delivered.size() == 1);
        // Only the photo arrived; the missing asset added nothing.
        assertEquals(1, delivered.size());
    }
}
