/*
 * Camera picture callback that starts a new thread running PictureProcessRunnable on the delivered
 * bytes, so onPictureTaken returns at once.
 */
package com.jalnoria.cameraadvance;

import android.hardware.Camera;

final class PictureSaveCallbackSecondary implements Camera.PictureCallback {

	final CameraAdvance activity;
	
	PictureSaveCallbackSecondary(CameraAdvance activity) {
		this.activity = activity;
	}
	
	public final void onPictureTaken(byte[] data, Camera camera) {
		(new Thread(new PictureProcessRunnable(this, data))).start();
	}
}
