/*
 * Runnable that starts a capture through the activity's takePicture, passing shutterSoundCallback
 * and burstCallback, so the capture can be posted to run later.
 */
package com.jalnoria.cameraadvance;

final class RotationUpdateRunnable implements Runnable
{
  private CameraAdvance activity;
  
  RotationUpdateRunnable(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    activity.takePicture(activity.shutterSoundCallback, activity.burstCallback);
  }
}
