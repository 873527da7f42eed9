/*
 * Background task started by PictureSaveCallbackSecondary with the picture bytes. It saves them
 * through the activity, then passes them to onJpegTaken in review mode 2 or opens the gallery in
 * mode 5; other modes add nothing.
 */
package com.jalnoria.cameraadvance;

final class PictureProcessRunnable implements Runnable {

	final PictureSaveCallbackSecondary callback;
    private final byte[] jpegData;
	
	PictureProcessRunnable(PictureSaveCallbackSecondary callback, byte[] data) {
		this.callback = callback;
		this.jpegData = data;
	}
	
	public final void run() {
		if(this.callback.activity.savePicture(jpegData, null, "")) {
	        switch(callback.activity.reviewMode) {
	        	case 2:
	        		this.callback.activity.onJpegTaken(jpegData);
		            break;
	        	case 5:
	        		this.callback.activity.openGallery(-1);
	        		break;
	        }
        }
        // Runs whether or not saving succeeded. Capture is re-enabled even if the preview fails.
        try {
        	this.callback.activity.camera.startPreview();
        	if(this.callback.activity.reviewMode == 0 || this.callback.activity.reviewMode == 5) {
        		// Hiding the black screen touches a view, so it is posted to the UI thread, and
        		// only modes 0 and 5 hide it here.
        		this.callback.activity.runOnUiThread(new HideImageRunnableSecondary(this));
        	}
        } catch(RuntimeException e) { /* ignore */ }
        this.callback.activity.enableCapture();
    }
}
