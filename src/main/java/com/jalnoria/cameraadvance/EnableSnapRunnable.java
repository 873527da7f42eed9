package com.jalnoria.cameraadvance;

import android.widget.Button;

final class EnableSnapRunnable implements Runnable {
	
    private PictureProcessor owner;
    
	EnableSnapRunnable(PictureProcessor owner) {
		this.owner = owner;
	}
	
	/**
	 * This touches a view, so it must run on the UI thread. It re-enables the snap button and
	 * marks the activity ready.
	 */
	public final void run() {
	    ((Button)owner.callback.activity.findViewById(R.id.pano_snap)).setClickable(true);
	    owner.callback.activity.ready = true;
	    owner.callback.activity.resumed = true;
	}
}
