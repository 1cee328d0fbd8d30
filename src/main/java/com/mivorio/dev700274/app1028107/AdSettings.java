/*
 * Holds AdPlacement, the placement that AdLayoutHelper.loadBanner takes; CONTENT is its only
 * value.
 */
package com.mivorio.dev700274.app1028107;

final class AdSettings {
    private AdSettings() {
    }

    enum AdPlacement {
        CONTENT
    }
}
