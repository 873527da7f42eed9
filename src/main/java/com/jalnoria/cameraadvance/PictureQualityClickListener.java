/*
 * Opens the quality choices through showQualities, then reuses the activity's shared toast to show
 * the pic_quality label.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class PictureQualityClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    PictureQualityClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showQualities();
        activity.toast.setText(R.string.pic_quality);
        activity.toast.show();
    }
}
