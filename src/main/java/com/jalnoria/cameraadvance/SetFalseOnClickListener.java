/*
 * Passes false to activity.adjustExposure on each click; SetTrueOnClickListener passes true
 * instead.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class SetFalseOnClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    SetFalseOnClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.adjustExposure(false);
    }
}
