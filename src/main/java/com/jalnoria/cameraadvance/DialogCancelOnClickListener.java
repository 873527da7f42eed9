/*
 * Dialog button listener that cancels its dialog on any button press, whatever the which index, so
 * any cancel handling set on that dialog runs.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class DialogCancelOnClickListener implements DialogInterface.OnClickListener
{
  private CameraAdvance activity;
  
  DialogCancelOnClickListener(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
