/*
 * UI task that shows the given bitmap in the panorama view, making the view visible first, and
 * then hides the black screen that covered it.
 */
package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ShowResultRunnable implements Runnable {

    private PictureProcessor owner;
    private final Bitmap bitmap;
    
	ShowResultRunnable(PictureProcessor owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	public final void run() {
	    ImageView imview = (ImageView)owner.callback.activity.findViewById(R.id.pano_view);
	    imview.setVisibility(View.VISIBLE);
	    imview.setImageBitmap(bitmap);
	    owner.callback.activity.blackScreen.setVisibility(View.GONE);
    }
}
