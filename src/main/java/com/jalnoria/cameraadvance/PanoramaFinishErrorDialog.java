/*
 * Runnable that shows a cancelable panorama error dialog with the panorama_error1 message and an
 * OK button whose CancelOnClickListenerTertiary receives this object.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class PanoramaFinishErrorDialog implements Runnable
{
  private CameraAdvance activity;
  
  PanoramaFinishErrorDialog(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
    builder.setMessage(R.string.panorama_error1)
    .setCancelable(true).setTitle(R.string.panorama_error).setPositiveButton(R.string.ok,
        new CancelOnClickListenerTertiary(this));
    builder.create().show();
  }
}
