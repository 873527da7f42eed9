/*
 * Camera picture callback that ignores whatever image data it receives, null included, and changes
 * no state.
 */
package com.jalnoria.cameraadvance;

import android.hardware.Camera;

final class NoOpPictureCallback implements Camera.PictureCallback {
    private CameraAdvance activity;

    NoOpPictureCallback(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // No-op.
    }
}
