/*
 * Made by CameraStartupRunnable, whose activity is both the detector's context and
 * CameraGestureListener's target; the detector's answer is returned, so touches it does not take
 * go on to the view.
 */
package com.jalnoria.cameraadvance;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the touches of the swipe area to a GestureDetector, whose flings open and close the menus.
 */
final class SwipeTouchListener implements View.OnTouchListener {
    private CameraStartupRunnable owner;
    private final GestureDetector detector;
    SwipeTouchListener(CameraStartupRunnable owner) {
        this.owner = owner;
        detector = new GestureDetector(owner.activity, new CameraGestureListener(owner.activity));
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
