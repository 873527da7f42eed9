/*
 * UI task that hides the activity's black screen, reached through the ImageViewOwner's parent.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class HideImageRunnable implements Runnable {
	
    private ImageViewOwner owner;
    
    HideImageRunnable(ImageViewOwner owner) {
        this.owner = owner;
    }
    
    public final void run() {
        owner.parent.activity.blackScreen.setVisibility(View.GONE);
    }
}
