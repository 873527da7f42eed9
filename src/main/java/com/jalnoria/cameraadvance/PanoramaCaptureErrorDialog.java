/*
 * Runnable that shows a cancelable panorama error dialog with the panorama_error0 message and an
 * OK button whose CancelClickListener receives this object.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class PanoramaCaptureErrorDialog implements Runnable
{
  private CameraAdvance activity;
  
  PanoramaCaptureErrorDialog(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    // Built from activity.context when run, so it must run where dialogs may be shown, such as the
    // UI thread.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
    builder.setMessage(R.string.panorama_error0)
    .setCancelable(true).setTitle(R.string.panorama_error).setPositiveButton(R.string.ok,
        new CancelClickListener(this));
    builder.create().show();
  }
}
