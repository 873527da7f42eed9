/*
 * Flips activity.exposureEnabled when the button is clicked and lets applyExposureControls act on
 * it. It then swaps the button image between ec_pushed and ec and shows a toast naming the new
 * state.
 */
package com.jalnoria.cameraadvance;

import android.view.View;
import android.widget.ImageView;

final class ExposureToggleListener implements View.OnClickListener {
    private CameraAdvance activity;

    ExposureToggleListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // The flag is flipped before applyExposureControls runs, so that call sees the new value.
        // The view must be an ImageView because it is cast for the image swap.
        activity.exposureEnabled = !activity.exposureEnabled;
        activity.applyExposureControls();
        if (activity.exposureEnabled) {
            ((ImageView) v).setImageResource(R.drawable.ec_pushed);
            activity.toast.setText(R.string.ecOn);
        } else {
            ((ImageView) v).setImageResource(R.drawable.ec);
            activity.toast.setText(R.string.ecOff);
        }
        activity.toast.show();
    }
}
