/*
 * Opens the default camera into activity.camera and reports the result through notifyCameraOpened.
 * The surface holder is passed only on success.
 */
package com.jalnoria.cameraadvance;

import android.hardware.Camera;
import android.view.SurfaceHolder;

final class OpenCameraRunnable implements Runnable {
    private CameraAdvance activity;
    private final SurfaceHolder holder;

    OpenCameraRunnable(CameraAdvance act, SurfaceHolder h) {
        activity = act;
        holder = h;
    }

    @Override
    public final void run() {
        // Camera.open throws RuntimeException when it cannot connect to the camera, for example
        // when another app is using it. That path reports failure and returns.
        try {
            activity.camera = Camera.open();
        } catch (RuntimeException e) {
            activity.notifyCameraOpened(false, null);
            return;
        }
        // Camera.open returns null on a device with no back-facing camera, so null is reported as
        // a failure too.
        if (activity.camera == null) {
            activity.notifyCameraOpened(false, null);
        } else {
            activity.notifyCameraOpened(true, holder);
        }
    }
}
