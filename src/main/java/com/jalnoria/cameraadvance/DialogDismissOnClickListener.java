/*
 * Dialog button listener that cancels its dialog rather than merely dismissing it, for any button,
 * so any cancel handling set on the dialog still runs.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class DialogDismissOnClickListener implements DialogInterface.OnClickListener
{
  private CameraAdvance activity;
  
  DialogDismissOnClickListener(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
