/*
 * Passes true to activity.adjustExposure on each click; SetFalseOnClickListener passes false
 * instead.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class SetTrueOnClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    SetTrueOnClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.adjustExposure(true);
    }
}
