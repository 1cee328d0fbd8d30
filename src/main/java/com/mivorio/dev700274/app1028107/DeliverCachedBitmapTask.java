package com.mivorio.dev700274.app1028107;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A {@link java.lang.Runnable Runnable} to pass a cached {@link android.graphics.Bitmap Bitmap}
 * to a {@link com.mivorio.dev700274.app1028107.BitmapLoader.LoadCallback loadCallback}.
 *
 * @see android.os.Handler
 *
 */
final class DeliverCachedBitmapTask implements Runnable {
    final BitmapLoader.LoaderTask loaderTask;
    final BitmapLoader.LoadRequest request;

    DeliverCachedBitmapTask(BitmapLoader.LoaderTask loaderTask, BitmapLoader.LoadRequest request) {
        this.loaderTask = loaderTask;
        this.request = request;
    }

    /**
     * The bitmap is read from the cache at delivery time, not when queued. If its soft reference
     * was cleared in between, the callback is never called.
     */
    public final void run() {
        if (request.callback != null) {
            Bitmap bitmap = loaderTask.bitmapLoader.cache.get(request.path);
            if (bitmap != null) {
                request.callback.onDrawableLoaded(new BitmapDrawable(bitmap));
            }
        }
    }
}
