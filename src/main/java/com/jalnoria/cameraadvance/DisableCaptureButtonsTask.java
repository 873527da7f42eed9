package com.jalnoria.cameraadvance;

import android.widget.Button;
import android.widget.ImageView;

final class DisableCaptureButtonsTask implements Runnable {
    private CameraAdvance activity;

    DisableCaptureButtonsTask(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Turns off both capture controls and clears ready and resumed together.
        // EnableCaptureButtonsTask reverses each step.
        ImageView iv = (ImageView) this.activity.findViewById(R.id.capture);
        iv.setClickable(false);
        Button button = (Button) this.activity.findViewById(R.id.pano_snap);
        button.setClickable(false);
        activity.ready = false;
        activity.resumed = false;
    }
}
