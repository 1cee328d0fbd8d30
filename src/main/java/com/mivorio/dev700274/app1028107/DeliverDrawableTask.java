/*
 * Runnable that the loader thread in BitmapLoader posts to its main handler after a successful
 * decode, so the finished drawable reaches the request's callback on that handler's thread.
 */
package com.mivorio.dev700274.app1028107;

import android.graphics.drawable.BitmapDrawable;

/**
 * A Runnable to pass a {@link android.graphics.drawable.BitmapDrawable BitmapDrawable} to
 * a {@link com.mivorio.dev700274.app1028107.BitmapLoader.LoadCallback loadCallback}.
 *
 * @see android.os.Handler
 *
 */
final class DeliverDrawableTask implements Runnable {
    final BitmapLoader.LoaderTask loaderTask;
    final BitmapLoader.LoadRequest request;
    /**
     * Built on the loader thread from the bitmap just put in the cache, using the context's
     * resources.
     */
    final BitmapDrawable drawable;

    DeliverDrawableTask(BitmapLoader.LoaderTask loaderTask, BitmapLoader.LoadRequest request, BitmapDrawable drawable) {
        this.loaderTask = loaderTask;
        this.request = request;
        this.drawable = drawable;
    }

    public final void run() {
        // A null callback is allowed by load, and the bitmap is then only cached, with nobody
        // notified.
        if (request.callback != null) {
            request.callback.onDrawableLoaded(drawable);
        }
    }
}
