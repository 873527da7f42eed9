/*
 * UI task that opens an indeterminate, non-cancelable processing dialog and stores it in the
 * parent activity's progressDialog field, replacing any earlier reference.
 */
package com.jalnoria.cameraadvance;

import android.app.ProgressDialog;

final class ShowProgressRunnableSecondary implements Runnable {
	
    private ImageViewOwner owner;
    
    ShowProgressRunnableSecondary(ImageViewOwner owner) {
        this.owner = owner;
    }
    
    public final void run() {
        owner.parent.activity.progressDialog = ProgressDialog.show(owner.parent.activity.context, null, owner.parent.activity.context.getString(R.string.processing), true, false);
    }
}
