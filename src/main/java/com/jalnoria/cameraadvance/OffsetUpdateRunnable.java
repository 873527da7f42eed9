/*
 * Runnable that starts a capture through the activity's takePicture, passing shutterSoundCallback
 * and rawCallback, so the capture can be posted to run later.
 */
package com.jalnoria.cameraadvance;

final class OffsetUpdateRunnable implements Runnable
{
  private CameraAdvance activity;
  
  OffsetUpdateRunnable(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    activity.takePicture(activity.shutterSoundCallback, activity.rawCallback);
  }
}
