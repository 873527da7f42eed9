/*
 * Calls activity.adjustZoom(true) each time the view is clicked.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class EnableOnClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    EnableOnClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.adjustZoom(true);
    }
}
