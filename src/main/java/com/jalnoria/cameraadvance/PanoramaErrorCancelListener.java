/*
 * Button listener for PanoramaErrorDialog that cancels the dialog on any press; the owner it
 * stores is not read.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class PanoramaErrorCancelListener implements DialogInterface.OnClickListener
{
  private PanoramaErrorDialog owner;
  
  PanoramaErrorCancelListener(PanoramaErrorDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int id)
  {
    dialog.cancel();
  }
}
