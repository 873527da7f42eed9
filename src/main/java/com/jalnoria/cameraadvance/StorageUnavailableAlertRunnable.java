/*
 * Shows a cancelable storage_unavailable alert whose OK button is handled by DialogCancelListener.
 * It creates a dialog, so it needs to run on the UI thread.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class StorageUnavailableAlertRunnable implements Runnable {
    private CameraAdvance activity;

    StorageUnavailableAlertRunnable(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setMessage(R.string.storage_unavailable).setCancelable(true).setPositiveButton(R.string.ok, new DialogCancelListener(this));
        builder.create().show();
    }
}
