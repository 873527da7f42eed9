/*
 * Makes the activity's blackScreen view visible; it must run on the UI thread, since Android views
 * are changed only there.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class ShowProgressRunnable2 implements Runnable {
    private CameraAdvance activity;

    ShowProgressRunnable2(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void run() {
        activity.blackScreen.setVisibility(View.VISIBLE);
    }
}
