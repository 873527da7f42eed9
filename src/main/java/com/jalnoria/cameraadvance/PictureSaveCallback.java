/*
 * Camera picture callback that starts a new thread running SavePictureRunnable on the delivered
 * bytes, so onPictureTaken returns at once.
 */
package com.jalnoria.cameraadvance;

import android.hardware.Camera;

final class PictureSaveCallback implements Camera.PictureCallback {

	final CameraAdvance activity;
	
	PictureSaveCallback(CameraAdvance activity) {
		this.activity = activity;
	}
	
	public final void onPictureTaken(final byte[] data, final Camera camera) {
		(new Thread(new SavePictureRunnable(this, data))).start();
	}
}
