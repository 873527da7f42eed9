/*
 * Opens the white balance choices through showWhiteBalanceModes, then shows the shared toast with
 * the wb_mode label.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class WhiteBalanceModeClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    WhiteBalanceModeClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showWhiteBalanceModes();
        activity.toast.setText(R.string.wb_mode);
        activity.toast.show();
    }
}
