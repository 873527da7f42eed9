/*
 * UI-thread error step that clears the panorama image view and the black screen before it builds
 * and shows an alert. The alert's OK button is handled by PanoramaErrorOkListener, which receives
 * this runnable.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

/** Shows a dialog with an error message and hides the preview. */
final class ErrorDialogRunnable implements Runnable {
    private PictureProcessor owner;
    ErrorDialogRunnable(PictureProcessor owner) {
        this.owner = owner;
    }
    
    public final void run() {
        final ImageView imview = (ImageView)owner.callback.activity.findViewById(R.id.pano_view);
        imview.setVisibility(View.GONE);
        // Setting resource 0 removes the displayed drawable, so the view lets go of the bitmap
        // instead of only being hidden.
        imview.setImageResource(0);
        owner.callback.activity.blackScreen.setVisibility(View.GONE);
        final AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(owner.callback.activity.context);
        // Because the dialog is cancelable, Back closes it without reaching
        // PanoramaErrorOkListener.
        errorDialogBuilder.setMessage(R.string.panorama_error1)
                   .setCancelable(true).setTitle(R.string.panorama_error)
                   .setPositiveButton(R.string.ok, new PanoramaErrorOkListener(this));
        final AlertDialog errorDialog = errorDialogBuilder.create();
        errorDialog.show();
    }
}
