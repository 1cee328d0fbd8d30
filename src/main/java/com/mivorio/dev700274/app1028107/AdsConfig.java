/*
 * Answers the two fixed ad switches: isAdFree and isRestricted both return false unconditionally.
 */
package com.mivorio.dev700274.app1028107;

/**
 * This build shows ads, and nothing in it buys them off.
 */
final class AdsConfig {
    private AdsConfig() {
    }

    static boolean isAdFree() {
        return false;
    }

    static boolean isRestricted() {
        return false;
    }
}
