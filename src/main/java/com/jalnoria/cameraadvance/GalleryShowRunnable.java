package com.jalnoria.cameraadvance;

import android.view.View;
import android.widget.ImageView;

/** Displays the image and shows the gallery controls. */
final class GalleryShowRunnable implements Runnable {

	final ImageLoadTask owner;
	private final int index;
	private final String path;
	
	GalleryShowRunnable(ImageLoadTask owner, int index, String path) {
		this.owner = owner;
		this.index = index;
		this.path = path;
	}
	
	/**
	 * This touches views, so it must run on the UI thread. Any exception is swallowed, leaving the
	 * controls as they were.
	 */
	public final void run() {
	    try {
	        owner.activity.imageDisplay.show(owner.activity.getBaseContext(), owner.activity.currentImage);
	        ((ImageView)owner.activity.findViewById(R.id.share)).setOnClickListener(new ShareClickListener(this, index));
	        ((ImageView)owner.activity.findViewById(R.id.gallery)).setOnClickListener(new GalleryClickListener(this, index));
	        ((ImageView)owner.activity.findViewById(R.id.delete)).setOnClickListener(new DeleteClickListener(this, path, index));
	        // The previous button is hidden on the first image.
	        if(owner.activity.currentIndex == 0){
	            owner.activity.previousButton.setVisibility(View.INVISIBLE);
	        } else{
	            owner.activity.previousButton.setVisibility(View.VISIBLE);
	        }
	        owner.activity.findViewById(R.id.gallery_container).setVisibility(View.VISIBLE);
	        // The next button stays visible when the image count is unknown or the current image
	        // is not the last.
	        if(owner.activity.images == null || owner.activity.currentIndex != owner.activity.images.getCount() - 1){
	            owner.activity.nextButton.setVisibility(View.VISIBLE);
	        } else{
	            owner.activity.nextButton.setVisibility(View.INVISIBLE);
	        }
	        owner.activity.controls.setVisibility(View.VISIBLE);
	        // Controls are hidden again by hideControls after four seconds.
	        owner.activity.handler.postDelayed(owner.activity.hideControls, 4000L);
        }
        catch(Exception e) { /* ignore */ }
	}
}
