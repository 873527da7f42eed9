/*
 * Runnable that shows a cancelable panorama error dialog with the panorama_error0 message; its OK
 * button uses PanoramaErrorCancelListener, which only cancels the dialog.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class PanoramaErrorDialog implements Runnable
{
  private CameraAdvance activity;
  
  PanoramaErrorDialog(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
    builder.setMessage(R.string.panorama_error0)
    .setCancelable(true).setTitle(R.string.panorama_error).setPositiveButton(R.string.ok,
        new PanoramaErrorCancelListener(this));
    builder.create().show();
  }
}
