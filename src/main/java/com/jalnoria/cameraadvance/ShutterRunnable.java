/*
 * Takes a picture with the activity's shutter and picture callbacks and no raw callback; a
 * RuntimeException from the camera is swallowed.
 */
package com.jalnoria.cameraadvance;

final class ShutterRunnable implements Runnable {

	private AutoFocusResultCallback owner;
	
	ShutterRunnable(AutoFocusResultCallback owner) {
		this.owner = owner;
	}
	
	public final void run() {
		try {
			this.owner.activity.camera.takePicture(this.owner.activity.shutterCallback, null, this.owner.activity.pictureCallback);
		} catch(RuntimeException e) { /* ignore */ }
	}

}
