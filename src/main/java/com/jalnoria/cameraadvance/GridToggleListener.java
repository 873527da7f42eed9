/*
 * Flips activity.gridOn when the button is clicked and lets applyGrid act on it. It then swaps the
 * button between the grid_pushed and grid images and shows a toast naming the new state.
 */
package com.jalnoria.cameraadvance;

import android.view.View;
import android.widget.ImageView;

final class GridToggleListener implements View.OnClickListener {
    private CameraAdvance activity;

    GridToggleListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // The flag is flipped before applyGrid runs, so that call sees the new value. The view
        // must be an ImageView because it is cast for the image swap.
        activity.gridOn = !activity.gridOn;
        activity.applyGrid();
        if (activity.gridOn) {
            ((ImageView) v).setImageResource(R.drawable.grid_pushed);
            activity.toast.setText(R.string.gridOn);
        } else {
            ((ImageView) v).setImageResource(R.drawable.grid);
            activity.toast.setText(R.string.gridOff);
        }
        activity.toast.show();
    }
}
