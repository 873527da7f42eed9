/*
 * Dialog button handler that cancels whichever dialog delivered the click, so that dialog closes
 * through its cancel path.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private PanoramaCaptureErrorDialog owner;

    CancelClickListener(PanoramaCaptureErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
