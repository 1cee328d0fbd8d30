/*
 * Read by DisplayHelper.getMaxImageSize, which caps the image size by each of these fields only
 * when it is positive.
 */
package com.mivorio.dev700274.app1028107;

/**
 * The largest bitmap a hardware canvas draws, as MaxTextureSizeLinearLayout read it; zero until
 * then.
 */
final class TextureLimits {
    static int maxWidth = 0;
    static int maxHeight = 0;

    private TextureLimits() {
    }
}
