/*
 * Runnable that makes the capture and panorama-snap buttons unclickable and clears the activity's
 * ready and resumed flags, the reverse of EnableCaptureButtonsTask.
 */
package com.jalnoria.cameraadvance;

final class DisableCaptureButtonsTask implements Runnable {
    private CameraAdvance activity;

    DisableCaptureButtonsTask(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.findViewById(R.id.capture).setClickable(false);
        this.activity.findViewById(R.id.pano_snap).setClickable(false);
        activity.ready = false;
        activity.resumed = false;
    }
}
