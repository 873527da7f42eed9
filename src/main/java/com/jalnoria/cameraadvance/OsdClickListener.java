/*
 * Opens the toggle menu through showToggleMenu, then reuses the activity's shared toast to show
 * the osd label.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class OsdClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    OsdClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showToggleMenu();
        activity.toast.setText(R.string.osd);
        activity.toast.show();
    }
}
