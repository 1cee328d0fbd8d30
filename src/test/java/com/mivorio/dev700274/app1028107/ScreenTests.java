package com.mivorio.dev700274.app1028107;

import android.os.Looper;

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
}
