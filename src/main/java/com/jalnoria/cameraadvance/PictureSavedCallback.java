/*
 * Camera picture callback. With data, it starts an ImageViewOwner thread to handle the bytes. With
 * null data, it resets noiseIndex, returns the activity to idle and dismisses any progress dialog.
 */
package com.jalnoria.cameraadvance;

import android.hardware.Camera;

final class PictureSavedCallback implements Camera.PictureCallback {
    final CameraAdvance activity;

    PictureSavedCallback(CameraAdvance cameraAdvance) {
        activity = cameraAdvance;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data != null) {
            new Thread(new ImageViewOwner(this, data)).start();
        } else {
            activity.noiseIndex = 0;
            activity.setIdle();
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            // The preview is restarted because taking a picture stops the preview in this camera
            // API.
            activity.camera.startPreview();
        }
    }

}
