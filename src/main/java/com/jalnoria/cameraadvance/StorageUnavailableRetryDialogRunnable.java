/*
 * Shows a cancelable storage_unavailable alert whose OK button, through CancelDialogListener,
 * cancels it. It creates a dialog, so it needs to run on the UI thread.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class StorageUnavailableRetryDialogRunnable implements Runnable {
    private CameraAdvance activity;

    StorageUnavailableRetryDialogRunnable(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setMessage(R.string.storage_unavailable).setCancelable(true).setPositiveButton(R.string.ok, new CancelDialogListener(this));
        builder.create().show();
    }
}
