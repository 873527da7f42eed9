/*
 * Flips activity.zoomEnabled when the button is clicked and lets applyZoomControls act on it. It
 * then swaps the button between the zoom_pushed and zoom images and shows a toast naming the new
 * state.
 */
package com.jalnoria.cameraadvance;

import android.view.View;
import android.widget.ImageView;

final class ZoomToggleListener implements View.OnClickListener {
    private CameraAdvance activity;

    ZoomToggleListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // The flag is flipped before applyZoomControls runs, so that call sees the new value. The
        // view must be an ImageView because it is cast for the image swap.
        activity.zoomEnabled = !activity.zoomEnabled;
        activity.applyZoomControls();
        if (activity.zoomEnabled) {
            ((ImageView) v).setImageResource(R.drawable.zoom_pushed);
            activity.toast.setText(R.string.zoomOn);
        } else {
            ((ImageView) v).setImageResource(R.drawable.zoom);
            activity.toast.setText(R.string.zoomOff);
        }
        activity.toast.show();
    }
}
