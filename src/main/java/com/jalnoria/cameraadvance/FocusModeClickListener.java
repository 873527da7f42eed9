/*
 * Opens the focus mode choices through showFocusModes, then sets the activity's shared toast to
 * focus_mode and shows it.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class FocusModeClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    FocusModeClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showFocusModes();
        activity.toast.setText(R.string.focus_mode);
        activity.toast.show();
    }
}
