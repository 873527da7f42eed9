/*
 * Clearing progressDialog after dismissing makes a second run do nothing, and a null field is what
 * other code can check to know no dialog is up.
 */
package com.jalnoria.cameraadvance;

/**
 * Dismisses the activity's progress dialog, if one is showing; this must run on the UI thread.
 */
final class DismissProgressRunnable implements Runnable {
    private CameraAdvance activity;
    DismissProgressRunnable(CameraAdvance act) {
        activity = act;
    }
    @Override
    public final void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
