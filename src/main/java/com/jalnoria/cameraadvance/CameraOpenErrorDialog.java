/*
 * Shows an error dialog about opening the camera when run; back and outside taps cannot close it,
 * so its one close button, given this object through FinishOnClickListener, is the only way out.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class CameraOpenErrorDialog implements Runnable
{
  final CameraAdvance activity;
  
  CameraOpenErrorDialog(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
    builder.setMessage(R.string.cam_open_error)
    .setCancelable(false).setPositiveButton(R.string.close,
        new FinishOnClickListener(this));
    builder.create().show();
  }
}
