/*
 * Sets skipFocus before capture, so shoot posts the mode's runnable straight to the handler
 * instead of calling autoFocus. The flag stays set until a tap through CaptureClickListener sets
 * it back to false.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/**
 * A long press of the capture button shoots at once, without focusing, unless a capture runs.
 * Returning true consumes the event, so no click follows.
 */
final class CaptureLongClickListener2 implements View.OnLongClickListener {
    private CameraStartupRunnable owner;
    CaptureLongClickListener2(CameraStartupRunnable owner) {
        this.owner = owner;
    }
    @Override
    public final boolean onLongClick(View v) {
        if (!owner.activity.ready) {
            return true;
        }
        owner.activity.skipFocus = true;
        owner.activity.capture();
        return true;
    }
}
