package com.mivorio.dev700274.app1028107;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads bitmaps from the app's assets on a background thread and keeps
 * them in a cache.
 *
 * @see com.mivorio.dev700274.app1028107.BitmapDecoder
 */
public class BitmapLoader {
    /**
     * Used as a log tag.
     */
    private static final String TAG = "com.mivorio.dev700274.app1028107.BitmapLoader";
    private final LoaderTask loaderTask;
    final BitmapCache cache;
    private final ArrayList<LoadRequest> queue;
    /**
     * Built without a looper argument, so it posts to the thread that creates the loader, and
     * callbacks run there.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Weak so queued loads do not hold the context. Once it is collected, requests are dropped and
     * no callback is called.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread;
    /**
     * Whether a thread is serving the queue; guarded by the queue.
     */
    private boolean serving = false;

    private BitmapLoader(BitmapCache cache, Context context) {
        loaderTask = new LoaderTask();
        thread = new Thread(loaderTask);
        this.cache = cache;
        queue = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    public static BitmapLoader create(Context context) {
        return new BitmapLoader(new MemoryBitmapCache(), context);
    }

    /**
     * If there before, returns a cached drawable.
     *
     * Else returns null and calls the callback once a drawable has been loaded.
     *
     * @param path asset path
     * @param callback notified on the handler's thread; may be null
     * @return cached drawable if any
     */
    @SuppressWarnings("deprecation")
    public final BitmapDrawable load(final String path, final LoadCallback callback) {
        // contains alone is not enough. The soft reference may have been cleared, so a null bitmap
        // falls through to a reload.
        if (cache.contains(path)) {
            Bitmap bitmap = cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        LoadRequest request = new LoadRequest(path, callback);
        synchronized (queue) {
            queue.add(request);

            // A finished thread cannot be restarted, so a terminated one is replaced, and so is one
            // that has found the queue empty and is ending. A serving thread is left to drain the
            // queue.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (!serving || thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(loaderTask);
                thread.start();
            }
            serving = true;
        }

        return null;
    }

    protected static interface BitmapCache {
        public Bitmap get(String path);

        public void put(String path, Bitmap value);

        public boolean contains(String path);
    }

    protected static final class MemoryBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> bitmaps;

        public MemoryBitmapCache() {
            bitmaps = new HashMap<String, SoftReference<Bitmap>>();
        }

        /**
         * Callers check contains first. The result is null once the soft reference has been
         * cleared.
         */
        public final synchronized Bitmap get(String path) {
            return bitmaps.get(path).get();
        }

        public final synchronized void put(String path, Bitmap value) {
            bitmaps.put(path, new SoftReference<Bitmap>(value));
        }

        public final synchronized boolean contains(String path) {
            return bitmaps.containsKey(path);
        }
    }

    public interface LoadCallback {
        void onDrawableLoaded(BitmapDrawable drawable);
    }

    /**
     * A container for a load request.
     */
    final class LoadRequest {
        final String path;
        final LoadCallback callback;

        public LoadRequest(String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    /**
     * A Runnable for loading and delivering drawables.
     */
    final class LoaderTask implements Runnable {
        /**
         * Lets delivery tasks reach the loader's cache.
         */
        final BitmapLoader bitmapLoader = BitmapLoader.this;

        public final void run() {
            synchronized (this) {
                while (true) {
                    LoadRequest request;
                    synchronized (queue) {
                        // Checked under the queue's lock, so a load that finds serving cleared
                        // starts a new thread.
                        if (queue.size() == 0) {
                            serving = false;
                            return;
                        }
                        // Requests are served first in, first out.
                        request = queue.remove(0);
                    }
                    if (request != null) {
                        if (cache.contains(request.path) && cache.get(request.path) != null) {
                            // Already cached, so delivery is posted to the handler without
                            // decoding again.
                            mainHandler.post(new DeliverCachedBitmapTask(this, request));
                            continue;
                        }
                    } else {
                        // A null request ends the run and leaves any later requests queued.
                        return;
                    }

                    Context context = null;
                    if (contextRef != null) {
                        context = contextRef.get();
                    }

                    if (context != null) {
                        try {
                            InputStream in = context.getResources().getAssets().open(request.path);
                            try {
                                // The size limit is set once from the display and then shared by
                                // every later decode.
                                if (!BitmapDecoder.hasMaxSize()) {
                                    // Use the display's limit as the decode size
                                    int res = DisplayHelper.getMaxImageSize();
                                    // A non-positive display size leaves the decoder's limits
                                    // unchanged.
                                    if (res > 0) {
                                        BitmapDecoder.maxHeight = res;
                                        BitmapDecoder.maxWidth = res;
                                    }
                                }

                                Bitmap bitmap = BitmapDecoder.decodeStream(in, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                // If decoding fails, nothing is cached and the callback is not
                                // called.
                                if (bitmap != null) {
                                    // Cached before posting, so a later load call for the same
                                    // path can return at once.
                                    cache.put(request.path, bitmap);
                                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    mainHandler.post(new DeliverDrawableTask(this, request, drawable));
                                }
                            } finally {
                                in.close();
                            }
                        } catch (IOException e) {
                            // Assets that can't be read are skipped
                        }
                    }
                }
            }
        }
    }
}
