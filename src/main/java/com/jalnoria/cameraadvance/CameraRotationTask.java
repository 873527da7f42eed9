package com.jalnoria.cameraadvance;

import android.hardware.Camera;

final class CameraRotationTask implements Runnable
{
  private OrientationSensorListener sensorListener;
  
  CameraRotationTask(OrientationSensorListener sensorListener)
  {
    this.sensorListener = sensorListener;
  }
  
  @Override
  public final void run()
  {
    sensorListener.activity.deviceOrientation = sensorListener.activity.orientationStep;
    // Pushes orientationStep as the JPEG rotation. If the camera rejects the parameters this is
    // ignored, but rotationPending is still cleared.
    Camera.Parameters params = sensorListener.activity.camera.getParameters();
    params.setRotation(sensorListener.activity.deviceOrientation);
    try
    {
      sensorListener.activity.camera.setParameters(params);
    }
    catch(RuntimeException e)
    {
    }
    sensorListener.activity.rotationPending = false;
  }
}
