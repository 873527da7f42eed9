package com.jalnoria.cameraadvance;

import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

final class AutoFocusResultCallback implements Camera.AutoFocusCallback {
    final CameraAdvance activity;

    AutoFocusResultCallback(CameraAdvance cameraAdvance) {
        activity = cameraAdvance;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        activity.showFocusHits();
        // Reaching 0 focus attempts left captures even without focus.
        activity.focusAttemptsLeft--;
        // Focused, or out of focus attempts.
        if (success || activity.focusAttemptsLeft == 0) {
            if (activity.soundEnabled) {
                activity.blackScreen.setVisibility(View.VISIBLE);
            }
            final ImageView iv = (ImageView) activity
                    .findViewById(R.id.focus);
            iv.setImageResource(R.drawable.focus_indicator_g);
            // When the last attempt also fails, both blocks run: the shutter thread starts,
            // capture is re-enabled and the indicator ends red.
            new Thread(new ShutterRunnable(this)).start();
        }
        // Not focused: turn the capture buttons back on and show the red
        // indicator.
        if (!success) {
            activity.enableCapture();
            final ImageView iv = (ImageView) activity
                    .findViewById(R.id.focus);
            iv.setImageResource(R.drawable.focus_indicator_r);
        }
        // Reset the timeout for auto-focus.
        activity.handler.removeCallbacks(activity.snapRunnable);
        // snapRunnable fires 5000 ms after the latest focus result unless another result reposts
        // it first.
        activity.handler.postDelayed(activity.snapRunnable, 5000L);
    }
}
