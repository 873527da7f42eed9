/*
 * Touch listener that, on every touch event, closes the activity's submenu and cancels its toast.
 */
package com.jalnoria.cameraadvance;

import android.view.MotionEvent;
import android.view.View;

final class TouchCancelListener implements View.OnTouchListener {
    private CameraAdvance activity;

    TouchCancelListener(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.clearSubMenu();
        this.activity.toast.cancel();
        // Returning true consumes the event, so the view's own touch handling never runs.
        return true;
    }
}
