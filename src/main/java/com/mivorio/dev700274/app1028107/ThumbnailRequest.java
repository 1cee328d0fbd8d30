/*
 * Pairs a tile's ImageView with the asset path it asked for, so a loaded thumbnail reaches the
 * tile only while the tile still waits for that path.
 */
package com.mivorio.dev700274.app1028107;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Delivers a thumbnail to its tile, unless the recycled tile now waits for another path.
 */
final class ThumbnailRequest implements BitmapLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    public ThumbnailRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public final void onDrawableLoaded(BitmapDrawable drawable) {
        // The tile's tag must hold this path when the request is made; a recycled tile holds
        // another path or null, and calling equals on the final path copes with a null tag.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the tile as served, so any later delivery for the same path
            // is ignored.
            view.setTag(null);
        }
    }
}
