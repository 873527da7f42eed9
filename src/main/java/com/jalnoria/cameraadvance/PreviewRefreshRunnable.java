/*
 * Runnable that starts a capture through the activity's takePicture, passing shutterSoundCallback
 * and noiseCallback, so the capture can be posted to run later.
 */
package com.jalnoria.cameraadvance;

final class PreviewRefreshRunnable implements Runnable
{
  private CameraAdvance activity;
  
  PreviewRefreshRunnable(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    activity.takePicture(activity.shutterSoundCallback, activity.noiseCallback);
  }
}
