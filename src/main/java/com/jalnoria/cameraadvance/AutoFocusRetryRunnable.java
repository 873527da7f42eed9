/*
 * Handles one failed autofocus attempt by reporting it to the activity's autofocus callback with
 * success false. Once focusFailures has reached 3, it also calls clearFocusFailures and shows a
 * dialog that cannot be cancelled.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class AutoFocusRetryRunnable implements Runnable {
    private CameraAdvance activity;

    AutoFocusRetryRunnable(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void run() {
        // Counts of 0 to 2 only report the failure, so the dialog first appears on a run where the
        // count is 3 or more.
        if (activity.focusFailures < 3) {
            activity.autoFocusCallback.onAutoFocus(false, activity.camera);
            return;
        }
        activity.clearFocusFailures();
        activity.autoFocusCallback.onAutoFocus(false, activity.camera);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setMessage(R.string.autofocus_error_message).setCancelable(false).setTitle(R.string.autofocus_error).setPositiveButton(R.string.ok, new CancelOnClickListener(this));
        builder.create().show();
    }
}
