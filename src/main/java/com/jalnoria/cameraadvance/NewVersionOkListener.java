/*
 * Writes through the activity's prefs, reached via CameraStartupRunnable; commit stores the value
 * synchronously, before the dialog is dismissed.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

/**
 * OK of the version dialog: keeps this version's code as the stored one and closes the dialog.
 */
final class NewVersionOkListener implements DialogInterface.OnClickListener {
    private CameraStartupRunnable owner;
    NewVersionOkListener(CameraStartupRunnable owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.prefs.edit().putInt("version", owner.activity.currentVersion).commit();
        dialog.dismiss();
    }
}
