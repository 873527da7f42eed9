/*
 * Camera JPEG callback that hands image bytes to a PictureProcessor on a new thread. On null data
 * it clears the activity's stored JPEG and pending count.
 */
package com.jalnoria.cameraadvance;

import android.hardware.Camera;

final class JpegPictureCallback implements Camera.PictureCallback {
    final CameraAdvance activity;

    JpegPictureCallback(CameraAdvance cameraAdvance) {
        activity = cameraAdvance;
    }
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data == null) {
            activity.jpegData = null;
            activity.pendingCount = 0;
            return;
        }
        new Thread(new PictureProcessor(this, data)).start();
    }
}
