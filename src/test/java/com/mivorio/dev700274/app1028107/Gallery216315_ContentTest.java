/*
 * Drives the viewer screen through Robolectric. It checks which page opens, each page's title,
 * caption and photo, the captions switch across live, later and recreated pages, the theme the
 * screen runs in and the photo's context menu. Pages are reached through the adapter's fragments,
 * and photo loads are awaited with idleUntil.
 */
package com.mivorio.dev700274.app1028107;

import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.mivorio.dev700274.app1028107.ScreenTests.assertDecodedForTheDisplay;
import static com.mivorio.dev700274.app1028107.ScreenTests.idleUntil;
import static com.mivorio.dev700274.app1028107.ScreenTests.itemTitles;
import static com.mivorio.dev700274.app1028107.ScreenTests.longPress;
import static com.mivorio.dev700274.app1028107.ScreenTests.openViewer;
import static com.mivorio.dev700274.app1028107.ScreenTests.page;
import static com.mivorio.dev700274.app1028107.ScreenTests.swipeTo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery216315_ContentTest {

    /**
     * Returns the visibility of a page's caption panel; the page must have a live view.
     */
    private static int captionVisibility(Gallery216315_Content activity, int position) {
        return page(activity, position).findViewById(R.id.captionPanel).getVisibility();
    }

    @Test
    public void opensOnTheNamedPageAndSwipesThroughEveryPhotoWithItsTitleAndCaption() throws Exception {
        // Started without index_position, the viewer opens on the first page.
        assertEquals(0, Robolectric.buildActivity(Gallery216315_Content.class).setup().get().pager.getCurrentItem());

        final Gallery216315_Content activity = openViewer(2).get();
        assertEquals(2, activity.pager.getCurrentItem());

        String[] titles = activity.getResources().getStringArray(R.array.Gallery216315_photo_titles);
        String[] captions = activity.getResources().getStringArray(R.array.Gallery216315_photo_captions);
        assertEquals(activity.getResources().getStringArray(R.array.Gallery216315_photo_files).length, activity.adapter.getCount());
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            // Swiping to each page in turn makes its fragment, so each page's view exists when it
            // is read.
            final View page = page(swipeTo(activity, i), i);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(captions[i], ((TextView) page.findViewById(R.id.caption)).getText().toString());
            final ImageView photo = (ImageView) page.findViewById(R.id.photo);
            // Waits for the photo from the loader before its size is checked.
            idleUntil(() -> photo.getDrawable() != null);
            assertDecodedForTheDisplay((BitmapDrawable) photo.getDrawable());
        }
    }

    @Test
    public void captionsSwitchReachesEveryPageAndSurvivesRecreation() {
        ActivityController<Gallery216315_Content> controller = openViewer(0);
        Gallery216315_Content activity = controller.get();

        // Starting from the shown state, the first click hides the captions.
        shadowOf(activity).clickMenuItem(R.id.captions);
        View current = page(activity, 0).findViewById(R.id.captionPanel);
        // The visibility changes at once; only the fade is posted.
        assertEquals(View.INVISIBLE, current.getVisibility());
        Animation fade = null;
        // Steps the main looper one task at a time, at most 20 times, so the check sees the fade
        // once the posted animation starter has run.
        for (int i = 0; i < 20 && fade == null && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            fade = current.getAnimation();
        }
        assertTrue("the current page fades", fade instanceof AlphaAnimation);
        assertEquals(View.INVISIBLE, captionVisibility(activity, 1));
        // Page 1 exists but is not current, and its panel is hidden without an animation.
        assertNull("other live pages switch at once", page(activity, 1).findViewById(R.id.captionPanel).getAnimation());
        // Page 3 did not exist at the switch, yet it reads the hidden state from its arguments
        // when it is made.
        assertEquals("a page made later", View.INVISIBLE, captionVisibility(swipeTo(activity, 3), 3));

        // After recreation the pager restores pages whose arguments still hold the hidden state.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, captionVisibility(activity, activity.pager.getCurrentItem()));

        shadowOf(activity).clickMenuItem(R.id.captions);
        // Page 0 is rebuilt after the second click and shows its captions again.
        assertEquals("a destroyed page made again", View.VISIBLE, captionVisibility(swipeTo(activity, 0), 0));
    }

    @Test
    public void runsInThePinnedFormOfItsStyle() throws Exception {
        Gallery216315_Content activity = openViewer(0).get();
        // The manifest gives the unpinned style, but getThemeResId answers the pinned one, which
        // onCreate then applies, and the action bar is not overlaid.
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme);
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, activity.getThemeResId());
        TypedArray overlay = activity.obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay});
        assertFalse(overlay.getBoolean(0, true));
        overlay.recycle();

        // Each unpinned style maps to its pinned form, a pinned style maps to itself, and an
        // unrelated theme is passed through unchanged.
        activity.setTheme(R.style.DetailOverrides_UnpinnedNoImage);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        activity.setTheme(R.style.DetailOverrides_PinnedNoImage);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        activity.setTheme(R.style.Theme_AppCompat_Light);
        assertEquals(R.style.Theme_AppCompat_Light, activity.getThemeResId());
    }

    @Test
    public void longPressOnThePhotoOpensTheWallpaperAndShareMenu() {
        Gallery216315_Content activity = openViewer(1).get();
        AlertDialog menu = longPress(page(activity, 1).findViewById(R.id.photo));
        // The items come in this order: wallpaper, then share.
        assertArrayEquals(new String[]{activity.getString(R.string.photo_context_menu_wallpaper), activity.getString(R.string.photo_context_menu_share)}, itemTitles(menu));
    }
}
