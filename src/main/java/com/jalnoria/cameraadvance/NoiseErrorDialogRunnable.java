/*
 * UI task that shows a cancelable alert with the noise error title and message. Its OK button is
 * handled by NoiseErrorOkListener, which receives this runnable.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class NoiseErrorDialogRunnable implements Runnable {

    private ImageViewOwner owner;
    
    NoiseErrorDialogRunnable(ImageViewOwner owner) {
        this.owner = owner;
    }
    
    public final void run() {
        final AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(owner.parent.activity.context);
        // Back closes the dialog without going through NoiseErrorOkListener.
        errorDialogBuilder.setMessage(R.string.noise_error_msg).setCancelable(true).setTitle(R.string.noise_error)
                   .setPositiveButton(R.string.ok, new NoiseErrorOkListener(this));
        final AlertDialog errorDialog = errorDialogBuilder.create();
        errorDialog.show();
    }
}
