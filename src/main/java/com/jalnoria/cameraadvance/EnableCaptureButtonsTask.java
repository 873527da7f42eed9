package com.jalnoria.cameraadvance;

import android.widget.Button;
import android.widget.ImageView;

final class EnableCaptureButtonsTask implements Runnable {
    private CameraAdvance activity;

    EnableCaptureButtonsTask(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reverses DisableCaptureButtonsTask: both capture controls clickable again, with ready
        // and resumed set back to true.
        ImageView iv = (ImageView) this.activity.findViewById(R.id.capture);
        iv.setClickable(true);
        Button button = (Button) this.activity.findViewById(R.id.pano_snap);
        button.setClickable(true);
        activity.ready = true;
        activity.resumed = true;
    };
}
