/*
 * Starts a stored animation on a view when run, typically after being posted for later, and does
 * nothing if the view has since been collected or is GONE.
 */
package com.mivorio.dev700274.app1028107;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * A Runnable to start an {@link android.view.animation.Animation}
 * if the view is still around and not gone.
 */
final class AnimationStarter implements Runnable {
    /**
     * Held weakly so a pending task does not keep the view, and whatever it references, from being
     * collected.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    public final void run() {
        final View view = viewRef.get();
        final Animation animation = this.animation;

        // Either missing reference ends the run quietly; a collected view yields null here.
        if (view == null || animation == null) {
            return;
        }

        // Only GONE is skipped; an INVISIBLE view still gets the animation started.
        if (view.getVisibility() == View.GONE) {
            return;
        } else {
            view.startAnimation(animation);
        }
    }
}
