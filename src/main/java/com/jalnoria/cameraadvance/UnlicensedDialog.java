/*
 * Runnable that shows a licence dialog with the given message and two buttons, purchase and quit,
 * whose listeners each receive this object.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;

final class UnlicensedDialog implements Runnable
{
  final CameraAdvance activity;
  private final String message;
  
  UnlicensedDialog(CameraAdvance activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
    // setCancelable(false) blocks back and outside taps, so the dialog closes only through one of
    // its two buttons.
    builder.setMessage(message)
    .setCancelable(false).setTitle(R.string.unlicensed_dialog_title).setPositiveButton(
        R.string.purchase,
        new PurchaseOnClickListener(this)).setNegativeButton(R.string.quit_button,
        new QuitOnClickListener(this));
    builder.create().show();
  }
}
