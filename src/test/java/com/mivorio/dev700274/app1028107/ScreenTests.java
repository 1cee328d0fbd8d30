package com.mivorio.dev700274.app1028107;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens' tests share.
 */
final class ScreenTests {
    private ScreenTests() {
    }

    /**
     * Runs the main looper until done holds, while BitmapLoader's thread decodes.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The viewer as the index opens it.
     */
    static ActivityController<Gallery216315_Content> openViewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery216315_Content.class).putExtra("index_position", position);
        ActivityController<Gallery216315_Content> controller = Robolectric.buildActivity(Gallery216315_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static Gallery216315_Content swipeTo(Gallery216315_Content activity, int position) {
        activity.pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View page(Gallery216315_Content activity, int position) {
        return activity.adapter.fragments.get(position).get().getView();
    }

    /**
     * Long-presses the view and returns the context menu that opens.
     */
    static AlertDialog longPress(View view) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String[] itemTitles(AlertDialog menu) {
        ListAdapter items = menu.getListView().getAdapter();
        String[] titles = new String[items.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((MenuItem) items.getItem(i)).getTitle().toString();
        }
        return titles;
    }
}
