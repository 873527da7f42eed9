/*
 * Dialog button handler that ends the whole activity through finish, whichever dialog or button
 * index fired.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    private CameraAdvance activity;

    FinishClickListener(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.activity.finish();
    }
};
