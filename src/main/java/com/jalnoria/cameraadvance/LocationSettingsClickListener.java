/*
 * Dialog button listener that opens the system location source settings screen through the
 * activity, whichever button was pressed; the dialog itself is not touched here.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsClickListener implements
	DialogInterface.OnClickListener
{
  private CameraAdvance activity;
  
  LocationSettingsClickListener(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // The intent uses the platform settings action, so the system settings app handles it, not
    // this activity.
    Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    activity.startActivity(settings);
  }
}
