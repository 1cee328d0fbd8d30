/*
 * Answers the wallpaper action's fixed choices, all of which are false here: no attach chooser, no
 * permission request and no fallback beyond a failure message. requestPermission and showFallback
 * act on the activity they are given when they are called.
 */
package com.mivorio.dev700274.app1028107;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

/**
 * The wallpaper paths' choices, which need no context.
 */
final class WallpaperHelper {
    /**
     * Its own code, not the screens' 2, so a grant never leads back into the wallpaper action.
     */
    private static final int SET_WALLPAPER_REQUEST_ID = 3;

    private WallpaperHelper() {
    }

    /**
     * Whether the chooser is used below Gingerbread: it is not, the wallpaper is set directly.
     */
    static boolean isCompatible() {
        return false;
    }

    /**
     * This is tied to isCompatible, so it is false too, and the attach chooser is not preferred.
     */
    static boolean prefersAttachIntent() {
        return isCompatible();
    }

    /**
     * SET_WALLPAPER, which a direct set needs, is granted at install, so no request is needed.
     */
    static boolean isPermissionRequired() {
        return false;
    }

    static void requestPermission(Activity activity) {
        // The result of the request comes back to the activity's onRequestPermissionsResult with
        // request code 3.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SET_WALLPAPER}, SET_WALLPAPER_REQUEST_ID);
    }

    /**
     * No other way is offered when no app takes the chooser; the screens set the wallpaper
     * directly.
     */
    static boolean hasFallback() {
        return false;
    }

    static void showFallback(Activity activity) {
        // Shows a long toast with the failed_to_set_wallpaper message and attempts nothing else.
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
