/*
 * Runs after an image load. It puts the activity's loaded bitmap into the photo view and rebinds
 * the share, gallery and delete buttons to this index and path. It reaches everything through
 * owner.owner, the activity behind the ImageLoadTask, and reads that activity's currentIndex and
 * imageCursor to choose which arrows to show.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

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
	
	public final void run() {
	    // Any exception is swallowed, so a failure part way through leaves the controls half
	    // updated and posts no hide task.
	    try {
	        owner.owner.photoView.setImage(owner.owner.getBaseContext(), owner.owner.bitmap);
	        owner.owner.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this, index));
	        owner.owner.findViewById(R.id.gallery).setOnClickListener(new GalleryClickListener(this, index));
	        owner.owner.findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this, path, index));
	        // The left arrow is hidden only on the first image.
	        if(owner.owner.currentIndex == 0){
	            owner.owner.leftButton.setVisibility(View.INVISIBLE);
	        } else{
	            owner.owner.leftButton.setVisibility(View.VISIBLE);
	        }
	        owner.owner.findViewById(R.id.gallery_container).setVisibility(View.VISIBLE);
	        // Without a cursor the right arrow stays visible; otherwise it is hidden on the
	        // cursor's last row, e.g. index 9 of 10.
	        if(owner.owner.imageCursor == null || owner.owner.currentIndex != owner.owner.imageCursor.getCount() - 1){
	            owner.owner.rightButton.setVisibility(View.VISIBLE);
	        } else{
	            owner.owner.rightButton.setVisibility(View.INVISIBLE);
	        }
	        owner.owner.uiView.setVisibility(View.VISIBLE);
	        // Controls are hidden again by hideUiTask after four seconds.
	        owner.owner.handler.postDelayed(owner.owner.hideUiTask, 4000L);
        }
        catch(Exception e) { /* ignore */ }
	}
}
