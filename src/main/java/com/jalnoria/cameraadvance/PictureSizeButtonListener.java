/*
 * Calls showNoiseSizes on click, then shows the shared toast with the pic_size text, the same
 * label the other size listeners use.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class PictureSizeButtonListener implements View.OnClickListener {
    private CameraAdvance activity;

    PictureSizeButtonListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showNoiseSizes();
        activity.toast.setText(R.string.pic_size);
        activity.toast.show();
    }
}
