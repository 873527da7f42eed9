/*
 * Calls cancel rather than dismiss, so any cancel listener on the dialog also runs; no panorama
 * state changes here.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

/**
 * OK button of the panorama memory error. It cancels the dialog and nothing more.
 */
final class PanoramaErrorOkListener implements DialogInterface.OnClickListener {
    private ErrorDialogRunnable owner;
    PanoramaErrorOkListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
