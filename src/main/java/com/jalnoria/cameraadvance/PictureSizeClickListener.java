/*
 * Calls showPicSizes on click, then shows the activity's shared toast with the pic_size string.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class PictureSizeClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    PictureSizeClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showPicSizes();
        activity.toast.setText(R.string.pic_size);
        activity.toast.show();
    }
}
