/*
 * Handles the OK button for StorageUnavailableRetryDialogRunnable. A click cancels the dialog,
 * which also runs any cancel listener set on it.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private StorageUnavailableRetryDialogRunnable owner;

    CancelDialogListener(StorageUnavailableRetryDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
