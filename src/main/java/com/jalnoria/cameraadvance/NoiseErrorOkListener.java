/*
 * Calls cancel rather than dismiss, so any cancel listener on the dialog runs as well as its
 * dismiss listener.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

/**
 * OK button of the noise reduction error. It cancels the dialog and nothing more.
 */
final class NoiseErrorOkListener implements DialogInterface.OnClickListener {
    private NoiseErrorDialogRunnable owner;
    NoiseErrorOkListener(NoiseErrorDialogRunnable owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
