/*
 * Dialog button listener that cancels the image delete dialog on any press, leaving the file and
 * the media store untouched.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class ImageDeleteCancelListener implements DialogInterface.OnClickListener
{
  private DeleteClickListener holder;
  
  ImageDeleteCancelListener(DeleteClickListener holder)
  {
    this.holder = holder;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int id)
  {
    dialog.cancel();
  }
}
