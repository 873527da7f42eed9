/*
 * Runnable that makes the capture and panorama-snap buttons clickable again and sets the
 * activity's ready and resumed flags, undoing DisableCaptureButtonsTask.
 */
package com.jalnoria.cameraadvance;

final class EnableCaptureButtonsTask implements Runnable {
    private CameraAdvance activity;

    EnableCaptureButtonsTask(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.findViewById(R.id.capture).setClickable(true);
        this.activity.findViewById(R.id.pano_snap).setClickable(true);
        activity.ready = true;
        activity.resumed = true;
    };
}
