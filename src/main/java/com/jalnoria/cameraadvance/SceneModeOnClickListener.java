/*
 * Click listener that asks the activity to show its scene modes and then shows the scene mode
 * label through the activity's shared toast.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class SceneModeOnClickListener implements View.OnClickListener
{
  private CameraAdvance activity;
  
  SceneModeOnClickListener(CameraAdvance activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    activity.showSceneModes();
    // The toast is reused, so its text is set before each show rather than a new toast being
    // built.
    activity.toast.setText(R.string.scene_mode);
    activity.toast.show();
  }
}
