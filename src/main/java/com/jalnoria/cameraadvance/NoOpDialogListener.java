/*
 * Empty OK-button handler: the click does nothing here, and AlertDialog closes itself after a
 * button press.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    private CameraAdvance host;

    NoOpDialogListener(CameraAdvance dialogHost) {
        host = dialogHost;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
