/*
 * Dialog button listener for a CameraOpenErrorDialog; any press finishes that dialog's activity
 * instead of only dismissing the dialog.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	private CameraOpenErrorDialog owner;
	
	FinishOnClickListener(CameraOpenErrorDialog owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
