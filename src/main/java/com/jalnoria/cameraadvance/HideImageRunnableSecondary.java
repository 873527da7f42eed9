/*
 * UI task, posted by PictureProcessRunnable after the preview restarts, that hides the activity's
 * black screen.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class HideImageRunnableSecondary implements Runnable {

    private PictureProcessRunnable owner;
    
    HideImageRunnableSecondary(PictureProcessRunnable owner) {
        this.owner = owner;
    }
    
    public final void run() {
        owner.callback.activity.blackScreen.setVisibility(View.GONE);
    }
}
