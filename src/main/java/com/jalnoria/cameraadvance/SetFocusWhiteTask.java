/*
 * Runnable that resets the focus indicator to its white image, the neutral state between the green
 * and red autofocus results.
 */
package com.jalnoria.cameraadvance;

import android.widget.ImageView;

final class SetFocusWhiteTask implements Runnable {
    private CameraAdvance activity;

    SetFocusWhiteTask(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ImageView iv = (ImageView) this.activity.findViewById(R.id.focus);
        iv.setImageResource(R.drawable.focus_indicator_w);
    }
}
