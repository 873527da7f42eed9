/*
 * Reaches the activity through the CameraStartupRunnable's activity field, and clears skipFocus
 * before capture so shoot runs autofocus; the long-press listener sets the flag the other way.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/**
 * A tap of the capture button: focus first, then shoot for the shooting mode. While a capture runs,
 * it does nothing.
 */
final class CaptureClickListener implements View.OnClickListener {
    private CameraStartupRunnable owner;
    CaptureClickListener(CameraStartupRunnable owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        if (!owner.activity.ready) {
            return;
        }
        owner.activity.skipFocus = false;
        owner.activity.capture();
    }
}
