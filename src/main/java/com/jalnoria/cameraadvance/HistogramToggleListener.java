/*
 * Flips activity.histogramOn when the button is clicked and lets applyHistogram act on it. It then
 * swaps the button between the histogram_pushed and histogram images and shows a toast naming the
 * new state.
 */
package com.jalnoria.cameraadvance;

import android.view.View;
import android.widget.ImageView;

final class HistogramToggleListener implements View.OnClickListener {
    private CameraAdvance activity;

    HistogramToggleListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // The flag is flipped before applyHistogram runs, so that call reads the new value. The
        // view must be an ImageView because it is cast for the image swap.
        activity.histogramOn = !activity.histogramOn;
        activity.applyHistogram();
        if (activity.histogramOn) {
            ((ImageView) v).setImageResource(R.drawable.histogram_pushed);
            activity.toast.setText(R.string.histogramOn);
        } else {
            ((ImageView) v).setImageResource(R.drawable.histogram);
            activity.toast.setText(R.string.histogramOff);
        }
        activity.toast.show();
    }
}
