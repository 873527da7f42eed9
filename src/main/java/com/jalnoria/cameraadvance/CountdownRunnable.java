/*
 * Runs a self-rescheduling one-second countdown for the capture timer. Each run shows the icon for
 * the current count and reposts itself on the activity handler. At zero it hides the icon and
 * starts a capture thread.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class CountdownRunnable implements Runnable {
    final CameraAdvance activity;

    CountdownRunnable(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerIcon
                .setImageResource(activity.timerIcons[activity.timerCountdown]);
        if (activity.timerCountdown == activity.timerDelay) {
            activity.timerIcon.setVisibility(View.VISIBLE);
            activity.handler.postDelayed(this, 1000L);
        } else if (activity.timerCountdown == 0) {
            activity.timerIcon.setVisibility(View.GONE);
            activity.timerIcon.setImageResource(0);
            new Thread(new DelayedCaptureTask(this)).start();
        } else {
            activity.handler.postDelayed(this, 1000L);
        }
        // The decrement comes after the branch, so a count starting at 3 shows icons 3, 2, 1, 0.
        activity.timerCountdown--;
    }

}
