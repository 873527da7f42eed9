/*
 * Opens the flash mode choices through showFlashModes, then sets the activity's shared toast to
 * flash_mode and shows it.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class FlashModeClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    FlashModeClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showFlashModes();
        activity.toast.setText(R.string.flash_mode);
        activity.toast.show();
    }
}
