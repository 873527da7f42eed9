/*
 * Acts on the camera screen through CameraAdvance, unlike ZoomOutClickListener, which zooms the
 * viewer's photo.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/**
 * Forwards a click to the activity's zoom adjustment, always passing false.
 */
final class ZoomOutOnClickListener implements View.OnClickListener {
    private CameraAdvance activity;
    ZoomOutOnClickListener(CameraAdvance act) {
        activity = act;
    }
    @Override
    public final void onClick(View v) {
        activity.adjustZoom(false);
    }
}
