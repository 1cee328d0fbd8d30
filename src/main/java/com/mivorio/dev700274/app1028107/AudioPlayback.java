/*
 * Holds AudioState, whose only value is Paused.
 */
package com.mivorio.dev700274.app1028107;

final class AudioPlayback {
    private AudioPlayback() {
    }

    enum AudioState {
        Paused
    }
}
