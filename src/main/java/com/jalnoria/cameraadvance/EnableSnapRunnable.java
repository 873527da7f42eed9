package com.jalnoria.cameraadvance;

final class EnableSnapRunnable implements Runnable {
	
    private PictureProcessor owner;
    
	EnableSnapRunnable(PictureProcessor owner) {
		this.owner = owner;
	}
	
	/**
	 * This touches a view, so it must run on the UI thread. It re-enables the snap button, marks
	 * the activity ready and drops the focus retry of the frame that has been taken.
	 */
	public final void run() {
	    owner.callback.activity.handler.removeCallbacks(owner.callback.activity.snapRunnable);
	    owner.callback.activity.findViewById(R.id.pano_snap).setClickable(true);
	    owner.callback.activity.ready = true;
	    owner.callback.activity.resumed = true;
	}
}
