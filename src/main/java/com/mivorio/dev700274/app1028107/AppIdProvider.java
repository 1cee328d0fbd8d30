/*
 * Reads the app's id from the integer resource app_id through the given context's resources,
 * looking it up again on every call.
 */
package com.mivorio.dev700274.app1028107;

import android.content.Context;

final class AppIdProvider {
    private AppIdProvider() {
    }

    static int getAppId(Context context) {
        return context.getResources().getInteger(R.integer.app_id);
    }
}
