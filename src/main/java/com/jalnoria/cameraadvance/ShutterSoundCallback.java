package com.jalnoria.cameraadvance;

import android.hardware.Camera;

/**
 * Passed as the shutter callback, so the sound plays at capture, before any picture data arrives.
 */
final class ShutterSoundCallback implements Camera.ShutterCallback {
    private CameraAdvance activity;

    ShutterSoundCallback(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void onShutter() {
        // Play the shutter sound if it is enabled and loaded.
        if (this.activity.shutterPref && this.activity.shutterPlayer != null) {
            this.activity.shutterPlayer.start();
        }
    }
}
