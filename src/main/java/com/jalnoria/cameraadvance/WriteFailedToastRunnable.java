/*
 * Shows a long toast with the write_failed text, built on the application context rather than on
 * the activity itself.
 */
package com.jalnoria.cameraadvance;

import android.widget.Toast;

final class WriteFailedToastRunnable implements Runnable {
    private CameraAdvance activity;

    WriteFailedToastRunnable(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void run() {
        Toast.makeText(activity.getApplicationContext(), R.string.write_failed, Toast.LENGTH_LONG).show();
    }
}
