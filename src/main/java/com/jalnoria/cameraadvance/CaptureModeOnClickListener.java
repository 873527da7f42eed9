package com.jalnoria.cameraadvance;

import android.view.View;

final class CaptureModeOnClickListener implements View.OnClickListener
{
  private CameraAdvance activity;
  
  CaptureModeOnClickListener(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  /**
   * A normal tap clears skipFocus, unlike the long press, before disabling capture and starting
   * the panorama. While a capture runs, it does nothing.
   */
  public final void onClick(View v)
  {
    if (!activity.ready)
    {
      return;
    }
    activity.skipFocus = false;
    activity.disableCapture();
    activity.startPanorama();
  }
}
