/*
 * Runnable that starts a capture through the activity's takePicture, passing shutterSoundCallback
 * and postviewCallback, so the capture can be posted to run later.
 */
package com.jalnoria.cameraadvance;

final class ScaleUpdateRunnable implements Runnable
{
  private CameraAdvance activity;
  
  ScaleUpdateRunnable(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    activity.takePicture(activity.shutterSoundCallback, activity.postviewCallback);
  }
}
