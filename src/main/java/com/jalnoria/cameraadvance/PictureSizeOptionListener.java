/*
 * Calls showPanoSizes on click, then sets the activity's shared toast to pic_size and shows it.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class PictureSizeOptionListener implements View.OnClickListener {
    private CameraAdvance activity;

    PictureSizeOptionListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showPanoSizes();
        activity.toast.setText(R.string.pic_size);
        activity.toast.show();
    }
}
