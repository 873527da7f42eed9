package com.jalnoria.cameraadvance;

import android.view.View;

final class CaptureLongClickListener implements View.OnLongClickListener
{
  private CameraAdvance activity;
  
  CaptureLongClickListener(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  /**
   * A long press starts the panorama with skipFocus set, unless a capture runs. Returning true
   * consumes the event, so no click follows.
   */
  public final boolean onLongClick(View v)
  {
    if (!activity.ready)
    {
      return true;
    }
    activity.skipFocus = true;
    activity.disableCapture();
    activity.startPanorama();
    return true;
  }
}
